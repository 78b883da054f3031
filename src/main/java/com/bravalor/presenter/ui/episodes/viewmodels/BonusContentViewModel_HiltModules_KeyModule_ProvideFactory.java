/*
 * Supplies the BonusContentViewModel key string through one shared factory. create returns a
 * single instance that is built lazily. get and provide both return KeyModule.provide's string
 * after a non-null check. The factory holds no state, so one instance serves every caller.
 */
package com.bravalor.presenter.ui.episodes.viewmodels;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BonusContentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static BonusContentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(BonusContentViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class loads only on the first create call, so INSTANCE is built then and only once.
   * JVM class initialization runs once even with concurrent callers.
   */
  private static final class InstanceHolder {
    private static final BonusContentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BonusContentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
