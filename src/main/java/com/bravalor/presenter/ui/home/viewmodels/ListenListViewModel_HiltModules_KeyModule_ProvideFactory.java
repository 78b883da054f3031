/*
 * Serves the ListenListViewModel key string through a Dagger Factory<String>, using one shared,
 * lazily built instance.
 */
package com.bravalor.presenter.ui.home.viewmodels;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ListenListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  /**
   * The holder class defers creating the instance until create() is first called; later calls
   * reuse it.
   */
  public static ListenListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Dagger's null check never fails here because KeyModule.provide() returns a string literal.
   */
  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ListenListViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final ListenListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ListenListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
