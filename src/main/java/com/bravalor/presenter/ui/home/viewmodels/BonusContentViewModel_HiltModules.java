/*
 * Registers BonusContentViewModel with Dagger multibindings: KeyModule adds its class-name string
 * to a Set<String>, and BindsModule puts the instance into a Map<String, ViewModel> under that
 * same string.
 */
package com.bravalor.presenter.ui.home.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class BonusContentViewModel_HiltModules {
  private BonusContentViewModel_HiltModules() {}

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoSet
    public static String provide() {
      return "com.bravalor.presenter.ui.home.viewmodels.BonusContentViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * The key must stay identical to the string from KeyModule, or the set would name a key that
     * the map lacks.
     */
    @Binds
    @IntoMap
    @StringKey("com.bravalor.presenter.ui.home.viewmodels.BonusContentViewModel")
    public abstract ViewModel binds(BonusContentViewModel vm);
  }
}
