/*
 * Supplies a UserApi: each get() asks the Retrofit provider for a client and passes it to the
 * module's userApi.
 */
package com.bravalor.di;

import com.bravalor.network.api.profile.UserApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppModule_UserApiFactory implements Factory<UserApi> {
  private final Provider<Retrofit> retrofitProvider;

  public AppModule_UserApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UserApi get() {
    return userApi(retrofitProvider.get());
  }

  public static AppModule_UserApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new AppModule_UserApiFactory(retrofitProvider);
  }

  /**
   * Usable without a factory when a Retrofit is already at hand; a null from the module becomes a
   * NullPointerException.
   */
  public static UserApi userApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.userApi(retrofit));
  }
}
