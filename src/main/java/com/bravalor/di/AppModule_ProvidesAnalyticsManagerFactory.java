/*
 * Supplies an AnalyticsManager to Dagger by taking a FirebaseAnalytics from its provider and
 * passing it to the module's providesAnalyticsManager. The static create() builds a factory around
 * a provider, while the static providesAnalyticsManager calls the module directly with an instance
 * the caller already holds.
 */
package com.bravalor.di;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.bravalor.presenter.service.analytics.AnalyticsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidesAnalyticsManagerFactory implements Factory<AnalyticsManager> {
  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  public AppModule_ProvidesAnalyticsManagerFactory(
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
  }

  @Override
  public AnalyticsManager get() {
    return providesAnalyticsManager(firebaseAnalyticsProvider.get());
  }

  public static AppModule_ProvidesAnalyticsManagerFactory create(
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    return new AppModule_ProvidesAnalyticsManagerFactory(firebaseAnalyticsProvider);
  }

  public static AnalyticsManager providesAnalyticsManager(FirebaseAnalytics firebaseAnalytics) {
    // A null from the module is turned into a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.providesAnalyticsManager(firebaseAnalytics));
  }
}
