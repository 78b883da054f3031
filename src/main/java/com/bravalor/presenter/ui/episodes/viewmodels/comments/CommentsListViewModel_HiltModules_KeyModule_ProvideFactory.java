/*
 * Supplies the key string from CommentsListViewModel_HiltModules.KeyModule to Dagger through one
 * shared factory that holds no state.
 */
package com.bravalor.presenter.ui.episodes.viewmodels.comments;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CommentsListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static CommentsListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws NullPointerException if provide() returns null, so a null
    // key cannot enter the set.
    return Preconditions.checkNotNullFromProvides(CommentsListViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * The holder class delays creating the instance until create() first runs. JVM class
     * initialization makes that creation happen once across threads.
     */
    private static final CommentsListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CommentsListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
