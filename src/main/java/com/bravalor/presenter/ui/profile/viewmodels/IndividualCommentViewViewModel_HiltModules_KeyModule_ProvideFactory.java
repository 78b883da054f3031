/*
 * Hands the view model's key string to the injection graph through one shared factory. get
 * delegates to the static provide, which returns KeyModule's literal after a not-null check that
 * throws on null.
 */
package com.bravalor.presenter.ui.profile.viewmodels;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IndividualCommentViewViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static IndividualCommentViewViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(IndividualCommentViewViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Class loading creates INSTANCE once, on the first use of create.
   */
  private static final class InstanceHolder {
    private static final IndividualCommentViewViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new IndividualCommentViewViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
