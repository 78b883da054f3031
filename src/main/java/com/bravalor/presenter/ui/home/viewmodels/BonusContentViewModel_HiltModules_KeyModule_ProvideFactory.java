/*
 * Exposes the BonusContentViewModel key string as a Dagger Factory<String> backed by one shared
 * instance.
 */
package com.bravalor.presenter.ui.home.viewmodels;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BonusContentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  /**
   * The holder class is initialised only on first access, so the single instance is created lazily
   * and then reused.
   */
  public static BonusContentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(BonusContentViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final BonusContentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BonusContentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
