/*
 * Registers StickyPlayerViewModel for Hilt's view model lookup. BindsModule puts the view model
 * into a map of ViewModel keyed by its class name, and KeyModule adds that same name to a set of
 * strings.
 */
package com.bravalor.presenter.ui.listen.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class StickyPlayerViewModel_HiltModules {
  private StickyPlayerViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This string key must equal the one returned by KeyModule.provide, or the key set and the map
     * would not match.
     */
    @Binds
    @IntoMap
    @StringKey("com.bravalor.presenter.ui.listen.viewmodels.StickyPlayerViewModel")
    public abstract ViewModel binds(StickyPlayerViewModel stickyPlayerViewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.bravalor.presenter.ui.listen.viewmodels.StickyPlayerViewModel";
    }
  }
}
