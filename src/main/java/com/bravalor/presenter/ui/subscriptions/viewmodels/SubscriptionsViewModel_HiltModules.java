/*
 * Registers SubscriptionsViewModel with Hilt's view-model lookup through two modules. BindsModule
 * puts the instance into a map keyed by its class name, and KeyModule adds that same name to a set
 * of known keys.
 */
package com.bravalor.presenter.ui.subscriptions.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SubscriptionsViewModel_HiltModules {
  private SubscriptionsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This key string must equal the one KeyModule returns, or the map entry and the set entry
     * will not line up.
     */
    @Binds
    @IntoMap
    @StringKey("com.bravalor.presenter.ui.subscriptions.viewmodels.SubscriptionsViewModel")
    public abstract ViewModel binds(SubscriptionsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.bravalor.presenter.ui.subscriptions.viewmodels.SubscriptionsViewModel";
    }
  }
}
