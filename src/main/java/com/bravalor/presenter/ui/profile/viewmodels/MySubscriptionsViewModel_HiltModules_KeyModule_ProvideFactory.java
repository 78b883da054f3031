/*
 * Provides MySubscriptionsViewModel's key string through a single factory instance, made on the
 * first use of create. get forwards to the static provide, which returns KeyModule's literal after
 * a not-null check that throws only if that value is null.
 */
package com.bravalor.presenter.ui.profile.viewmodels;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MySubscriptionsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static MySubscriptionsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(MySubscriptionsViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final MySubscriptionsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MySubscriptionsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
