/*
 * Supplies the ShowProfileViewModel key string through one shared, stateless factory. get and the
 * static provide both return KeyModule.provide's value, and a NullPointerException is thrown if
 * that value is null.
 */
package com.bravalor.presenter.ui.profile.viewmodels;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ShowProfileViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ShowProfileViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ShowProfileViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * Created on first use of InstanceHolder, since the JVM initializes nested classes lazily and
     * once.
     */
    private static final ShowProfileViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ShowProfileViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
