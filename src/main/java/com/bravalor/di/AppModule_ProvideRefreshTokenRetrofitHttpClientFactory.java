/*
 * Supplies the OkHttpClient from AppModule.INSTANCE.provideRefreshTokenRetrofitHttpClient, which
 * needs no inputs, so this factory keeps no state and create() hands out one shared instance.
 */
package com.bravalor.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class AppModule_ProvideRefreshTokenRetrofitHttpClientFactory implements Factory<OkHttpClient> {
  @Override
  public OkHttpClient get() {
    return provideRefreshTokenRetrofitHttpClient();
  }

  public static AppModule_ProvideRefreshTokenRetrofitHttpClientFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OkHttpClient provideRefreshTokenRetrofitHttpClient() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideRefreshTokenRetrofitHttpClient());
  }

  /**
   * Lazy holder: the instance is created when create() first touches this class, and JVM class
   * initialization makes that thread-safe.
   */
  private static final class InstanceHolder {
    private static final AppModule_ProvideRefreshTokenRetrofitHttpClientFactory INSTANCE = new AppModule_ProvideRefreshTokenRetrofitHttpClientFactory();
  }
}
