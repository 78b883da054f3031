/*
 * Exposes KeyModule's class-name string as a Dagger factory, with one shared factory instance held
 * lazily in InstanceHolder.
 */
package com.bravalor.presenter.ui.listen.viewmodels;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StickyPlayerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static StickyPlayerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // This throws if KeyModule.provide returns null, because Dagger does not allow a provides
    // method to return null unless it is marked nullable.
    return Preconditions.checkNotNullFromProvides(StickyPlayerViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final StickyPlayerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StickyPlayerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
