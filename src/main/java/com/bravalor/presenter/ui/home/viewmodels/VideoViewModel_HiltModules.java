/*
 * Registers VideoViewModel with Dagger multibindings: KeyModule adds its class-name string to a
 * set of strings, and BindsModule puts the view model into a map of ViewModel bindings under that
 * same string.
 */
package com.bravalor.presenter.ui.home.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class VideoViewModel_HiltModules {
  private VideoViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Keep this text identical to the StringKey below so the set entry and the map entry name
      // the same view model.
      return "com.bravalor.presenter.ui.home.viewmodels.VideoViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.bravalor.presenter.ui.home.viewmodels.VideoViewModel")
    public abstract ViewModel binds(VideoViewModel vm);
  }
}
