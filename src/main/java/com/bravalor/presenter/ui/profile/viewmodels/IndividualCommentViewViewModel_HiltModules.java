/*
 * Registers IndividualCommentViewViewModel with Hilt's view model lookup through two modules, both
 * keyed by its fully qualified class name. KeyModule adds the name to a set of strings, and
 * BindsModule puts the view model into a ViewModel map under the same key, so the two literals
 * must stay identical.
 */
package com.bravalor.presenter.ui.profile.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class IndividualCommentViewViewModel_HiltModules {
  private IndividualCommentViewViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.bravalor.presenter.ui.profile.viewmodels.IndividualCommentViewViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.bravalor.presenter.ui.profile.viewmodels.IndividualCommentViewViewModel")
    public abstract ViewModel binds(IndividualCommentViewViewModel vm);
  }
}
