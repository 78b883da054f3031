/*
 * Wraps KeyModule.provide as a Dagger factory for the AudioViewModel key string and throws through
 * checkNotNullFromProvides if that string is null.
 */
package com.bravalor.presenter.ui.home.viewmodels.audio;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AudioViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static AudioViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(AudioViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The JVM initialises this holder on the first create call, giving one lazily built, shared
   * instance of the stateless factory.
   */
  private static final class InstanceHolder {
    private static final AudioViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AudioViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
