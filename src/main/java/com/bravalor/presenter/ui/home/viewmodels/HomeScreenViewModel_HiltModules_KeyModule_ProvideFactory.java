/*
 * Wraps the HomeScreenViewModel key string in a Dagger Factory<String> served from a single lazily
 * created instance.
 */
package com.bravalor.presenter.ui.home.viewmodels;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HomeScreenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  /**
   * Always returns the same holder-created object; the factory has no fields, so sharing it
   * carries no state.
   */
  public static HomeScreenViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Null-checks the constant returned by KeyModule, which never trips because the value is a
   * literal.
   */
  public static String provide() {
    return Preconditions.checkNotNullFromProvides(HomeScreenViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final HomeScreenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new HomeScreenViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
