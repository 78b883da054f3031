/*
 * Registers SignUpViewModel with Dagger multibindings in two ways. BindsModule adds it to a map of
 * ViewModel keyed by its fully qualified class name, and KeyModule adds the same name to a set of
 * strings. The two strings must stay identical so that a key found in the set also resolves in the
 * map.
 */
package com.bravalor.presenter.ui.authentication.signup.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SignUpViewModel_HiltModules {
  private SignUpViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.bravalor.presenter.ui.authentication.signup.viewmodel.SignUpViewModel")
    public abstract ViewModel binds(SignUpViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.bravalor.presenter.ui.authentication.signup.viewmodel.SignUpViewModel";
    }
  }
}
