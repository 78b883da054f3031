/*
 * Supplies a VideoMediaApi to Dagger. get() takes a Retrofit from the held provider and passes it
 * to the module's provideVideoMediaApi, and checkNotNullFromProvides throws a NullPointerException
 * if that result is null.
 */
package com.bravalor.di;

import com.bravalor.network.api.episodes.VideoMediaApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppModule_ProvideVideoMediaApiFactory implements Factory<VideoMediaApi> {
  private final Provider<Retrofit> retrofitProvider;

  public AppModule_ProvideVideoMediaApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public VideoMediaApi get() {
    // Retrofit is requested on every call, so the scope of its binding decides whether results
    // share one client.
    return provideVideoMediaApi(retrofitProvider.get());
  }

  public static AppModule_ProvideVideoMediaApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new AppModule_ProvideVideoMediaApiFactory(retrofitProvider);
  }

  public static VideoMediaApi provideVideoMediaApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideVideoMediaApi(retrofit));
  }
}
