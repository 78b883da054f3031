/*
 * Makes MyDownloadsViewModel reachable through Hilt's view model lookup by its fully qualified
 * class name. KeyModule contributes that name to a string set, and BindsModule maps the same name
 * to the view model as a ViewModel, so both literals must match exactly.
 */
package com.bravalor.presenter.ui.profile.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class MyDownloadsViewModel_HiltModules {
  private MyDownloadsViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.bravalor.presenter.ui.profile.viewmodels.MyDownloadsViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.bravalor.presenter.ui.profile.viewmodels.MyDownloadsViewModel")
    public abstract ViewModel binds(MyDownloadsViewModel vm);
  }
}
