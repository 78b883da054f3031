/*
 * Serves the String returned by HomeActivityViewModel_HiltModules.KeyModule.provide. get defers to
 * the static provide, which throws on a null result, and create always returns one stateless
 * instance.
 */
package com.bravalor.presenter.ui.authentication.login.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HomeActivityViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static HomeActivityViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(HomeActivityViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The JVM initializes this holder lazily and thread-safely on first use.
   */
  private static final class InstanceHolder {
    private static final HomeActivityViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new HomeActivityViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
