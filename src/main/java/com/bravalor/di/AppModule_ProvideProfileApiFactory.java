/*
 * Provides ProfileApi to the dependency graph. Each get pulls a Retrofit from retrofitProvider and
 * hands it to AppModule.provideProfileApi. The factory stores no result, so whether a ProfileApi
 * is reused depends on how the binding is scoped. checkNotNullFromProvides throws if the provider
 * method returns null.
 */
package com.bravalor.di;

import com.bravalor.network.api.profile.ProfileApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppModule_ProvideProfileApiFactory implements Factory<ProfileApi> {
  private final Provider<Retrofit> retrofitProvider;

  public AppModule_ProvideProfileApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ProfileApi get() {
    return provideProfileApi(retrofitProvider.get());
  }

  public static AppModule_ProvideProfileApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new AppModule_ProvideProfileApiFactory(retrofitProvider);
  }

  public static ProfileApi provideProfileApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideProfileApi(retrofit));
  }
}
