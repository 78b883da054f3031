/*
 * Supplies a RefreshTokenApi by taking a Retrofit from the held provider on each get() and passing
 * it to the module's refreshTokenApi, rejecting a null result with a NullPointerException.
 */
package com.bravalor.di;

import com.bravalor.network.api.RefreshTokenApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppModule_RefreshTokenApiFactory implements Factory<RefreshTokenApi> {
  private final Provider<Retrofit> retrofitProvider;

  public AppModule_RefreshTokenApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RefreshTokenApi get() {
    return refreshTokenApi(retrofitProvider.get());
  }

  /**
   * create() and the public constructor do the same thing: both only store the provider without
   * calling it.
   */
  public static AppModule_RefreshTokenApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new AppModule_RefreshTokenApiFactory(retrofitProvider);
  }

  public static RefreshTokenApi refreshTokenApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.refreshTokenApi(retrofit));
  }
}
