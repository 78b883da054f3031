/*
 * Adds ListenListViewModel to Dagger multibindings. KeyModule puts the class-name string into a
 * Set<String>, and BindsModule maps that same string to the view model within a Map<String,
 * ViewModel>.
 */
package com.bravalor.presenter.ui.home.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ListenListViewModel_HiltModules {
  private ListenListViewModel_HiltModules() {}

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoSet
    public static String provide() {
      return "com.bravalor.presenter.ui.home.viewmodels.ListenListViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * The string key has to equal KeyModule's value character for character, or the set would list
     * a key with no matching map entry.
     */
    @Binds
    @IntoMap
    @StringKey("com.bravalor.presenter.ui.home.viewmodels.ListenListViewModel")
    public abstract ViewModel binds(ListenListViewModel vm);
  }
}
