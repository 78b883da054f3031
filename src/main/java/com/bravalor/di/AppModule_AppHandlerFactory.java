/*
 * Supplies AppState from AppModule.INSTANCE.appHandler, which takes no inputs, so the factory has
 * no fields and create() returns one shared instance.
 */
package com.bravalor.di;

import com.bravalor.utilities.AppState;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_AppHandlerFactory implements Factory<AppState> {
  @Override
  public AppState get() {
    return appHandler();
  }

  public static AppModule_AppHandlerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AppState appHandler() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.appHandler());
  }

  /**
   * The holder class is initialized on the first create() call, and JVM class initialization makes
   * that single construction thread-safe.
   */
  private static final class InstanceHolder {
    private static final AppModule_AppHandlerFactory INSTANCE = new AppModule_AppHandlerFactory();
  }
}
