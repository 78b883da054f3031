/*
 * Registers HomeActivityViewModel with the injection graph through two modules. BindsModule adds
 * the view model, typed as ViewModel, to a map keyed by its fully qualified class-name string.
 * KeyModule adds that same string to a set of strings, so both literals must stay identical.
 */
package com.bravalor.presenter.ui.authentication.login.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class HomeActivityViewModel_HiltModules {
  private HomeActivityViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.bravalor.presenter.ui.authentication.login.viewmodel.HomeActivityViewModel")
    public abstract ViewModel binds(HomeActivityViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.bravalor.presenter.ui.authentication.login.viewmodel.HomeActivityViewModel";
    }
  }
}
