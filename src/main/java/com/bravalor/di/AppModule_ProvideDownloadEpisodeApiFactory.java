/*
 * Produces DownloadEpisodesApi from the injected Retrofit through
 * AppModule.INSTANCE.provideDownloadEpisodeApi. The Retrofit Provider is consulted on every get(),
 * so the API is built from whichever Retrofit that Provider is bound to.
 */
package com.bravalor.di;

import com.bravalor.network.api.episodes.DownloadEpisodesApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppModule_ProvideDownloadEpisodeApiFactory implements Factory<DownloadEpisodesApi> {
  private final Provider<Retrofit> retrofitProvider;

  public AppModule_ProvideDownloadEpisodeApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DownloadEpisodesApi get() {
    return provideDownloadEpisodeApi(retrofitProvider.get());
  }

  public static AppModule_ProvideDownloadEpisodeApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new AppModule_ProvideDownloadEpisodeApiFactory(retrofitProvider);
  }

  public static DownloadEpisodesApi provideDownloadEpisodeApi(Retrofit retrofit) {
    // checkNotNullFromProvides turns a null from the module method into an immediate exception.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDownloadEpisodeApi(retrofit));
  }
}
