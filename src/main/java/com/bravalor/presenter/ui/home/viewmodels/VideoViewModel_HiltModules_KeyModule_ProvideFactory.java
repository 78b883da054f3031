/*
 * Dagger factory that supplies the String from VideoViewModel_HiltModules.KeyModule.provide().
 * provide rejects a null result through checkNotNullFromProvides, and create always returns the
 * single instance from InstanceHolder.
 */
package com.bravalor.presenter.ui.home.viewmodels;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VideoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static VideoViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(VideoViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Nested holder class that defers building INSTANCE until create first reads it.
   */
  private static final class InstanceHolder {
    private static final VideoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VideoViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
