/*
 * Registers MySubscriptionsViewModel for Hilt's view model lookup. KeyModule adds its fully
 * qualified class name to a string set, and BindsModule binds the view model into a ViewModel map
 * under that same name.
 */
package com.bravalor.presenter.ui.profile.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class MySubscriptionsViewModel_HiltModules {
  private MySubscriptionsViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.bravalor.presenter.ui.profile.viewmodels.MySubscriptionsViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.bravalor.presenter.ui.profile.viewmodels.MySubscriptionsViewModel")
    public abstract ViewModel binds(MySubscriptionsViewModel vm);
  }
}
