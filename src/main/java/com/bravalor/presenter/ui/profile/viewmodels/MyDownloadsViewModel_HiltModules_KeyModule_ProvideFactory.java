/*
 * Supplies MyDownloadsViewModel's key string through one lazily created shared factory. Both get
 * and the static provide return KeyModule's literal after a not-null check, so every call yields
 * the same string.
 */
package com.bravalor.presenter.ui.profile.viewmodels;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MyDownloadsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static MyDownloadsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(MyDownloadsViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final MyDownloadsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MyDownloadsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
