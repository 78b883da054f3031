/*
 * Registers BonusContentViewModel with Dagger multibindings. BindsModule puts it in a map of
 * ViewModel under its fully qualified class name, and KeyModule puts that same name into a set of
 * strings. Both strings must match exactly so that a key from the set finds its entry in the map.
 */
package com.bravalor.presenter.ui.episodes.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class BonusContentViewModel_HiltModules {
  private BonusContentViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.bravalor.presenter.ui.episodes.viewmodels.BonusContentViewModel")
    public abstract ViewModel binds(BonusContentViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.bravalor.presenter.ui.episodes.viewmodels.BonusContentViewModel";
    }
  }
}
