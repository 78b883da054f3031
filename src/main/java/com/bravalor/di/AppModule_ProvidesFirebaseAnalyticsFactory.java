/*
 * Supplies FirebaseAnalytics with no inputs: get() just calls the module's
 * providesFirebaseAnalytics, whose result must not be null.
 */
package com.bravalor.di;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesFirebaseAnalyticsFactory implements Factory<FirebaseAnalytics> {
  @Override
  public FirebaseAnalytics get() {
    return providesFirebaseAnalytics();
  }

  public static AppModule_ProvidesFirebaseAnalyticsFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FirebaseAnalytics providesFirebaseAnalytics() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.providesFirebaseAnalytics());
  }

  /**
   * The holder class is initialized only when create() first reads INSTANCE, so every caller of
   * create() receives that one shared factory.
   */
  private static final class InstanceHolder {
    private static final AppModule_ProvidesFirebaseAnalyticsFactory INSTANCE = new AppModule_ProvidesFirebaseAnalyticsFactory();
  }
}
