/*
 * Supplies the PurchaseHistoryViewModel key string through one shared, stateless factory. get and
 * the static provide both return KeyModule.provide's value, and checkNotNullFromProvides throws a
 * NullPointerException if that value is null.
 */
package com.bravalor.presenter.ui.profile.viewmodels;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PurchaseHistoryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static PurchaseHistoryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(PurchaseHistoryViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * Created when InstanceHolder is first touched, because the JVM initializes the nested class
     * lazily and only once.
     */
    private static final PurchaseHistoryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PurchaseHistoryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
