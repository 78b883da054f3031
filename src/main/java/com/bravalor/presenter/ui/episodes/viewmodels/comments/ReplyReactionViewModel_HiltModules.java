/*
 * Registers ReplyReactionViewModel with Hilt under one string key. BindsModule puts it into a
 * ViewModel map keyed by its fully qualified class name, and KeyModule adds that same name to a
 * set of keys.
 */
package com.bravalor.presenter.ui.episodes.viewmodels.comments;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/**
 * Hilt modules that register ReplyReactionViewModel under its class name.
 */
public final class ReplyReactionViewModel_HiltModules {
  private ReplyReactionViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This key must stay identical to the string KeyModule returns, or the map entry and the key
     * set fall out of step.
     */
    @Binds
    @IntoMap
    @StringKey("com.bravalor.presenter.ui.episodes.viewmodels.comments.ReplyReactionViewModel")
    public abstract ViewModel binds(ReplyReactionViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.bravalor.presenter.ui.episodes.viewmodels.comments.ReplyReactionViewModel";
    }
  }
}
