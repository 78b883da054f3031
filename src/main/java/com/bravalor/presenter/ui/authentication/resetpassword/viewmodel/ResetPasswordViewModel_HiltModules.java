/*
 * Registers ResetPasswordViewModel for injection. BindsModule places the view model, typed as
 * ViewModel, into a map keyed by its fully qualified class name. KeyModule adds that same name to
 * a set of strings. The string key and the set entry must stay identical.
 */
package com.bravalor.presenter.ui.authentication.resetpassword.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ResetPasswordViewModel_HiltModules {
  private ResetPasswordViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.bravalor.presenter.ui.authentication.resetpassword.viewmodel.ResetPasswordViewModel")
    public abstract ViewModel binds(ResetPasswordViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.bravalor.presenter.ui.authentication.resetpassword.viewmodel.ResetPasswordViewModel";
    }
  }
}
