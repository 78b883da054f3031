/*
 * Registers AudioViewModel with Dagger multibindings: KeyModule contributes its class-name string
 * to a set of strings, and BindsModule adds the view model to a map of ViewModel bindings keyed by
 * that same string.
 */
package com.bravalor.presenter.ui.home.viewmodels.audio;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class AudioViewModel_HiltModules {
  private AudioViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel")
    public abstract ViewModel binds(AudioViewModel vm);
  }
}
