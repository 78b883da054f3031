/*
 * Links HomeScreenViewModel into Dagger multibindings. KeyModule contributes the fully qualified
 * class name to a string set, and BindsModule binds the view model into a string-keyed ViewModel
 * map under that identical name.
 */
package com.bravalor.presenter.ui.home.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class HomeScreenViewModel_HiltModules {
  private HomeScreenViewModel_HiltModules() {}

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoSet
    public static String provide() {
      return "com.bravalor.presenter.ui.home.viewmodels.HomeScreenViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * Both this map key and KeyModule's string must change together, or a lookup by the set's key
     * would miss this entry.
     */
    @Binds
    @IntoMap
    @StringKey("com.bravalor.presenter.ui.home.viewmodels.HomeScreenViewModel")
    public abstract ViewModel binds(HomeScreenViewModel vm);
  }
}
