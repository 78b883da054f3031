/*
 * Wraps KeyModule.provide as a Dagger factory for the WatchListViewModel key string and fails on a
 * null result through checkNotNullFromProvides.
 */
package com.bravalor.presenter.ui.home.viewmodels;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WatchListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static WatchListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(WatchListViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The JVM initialises this holder on the first create call, so one stateless instance is built
   * lazily and then shared.
   */
  private static final class InstanceHolder {
    private static final WatchListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WatchListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
