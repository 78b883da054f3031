/*
 * Builds the network-side episode source from three client types. These are BravaLorApi (also
 * taken by the authentication remote data source factory), VideoMediaApi (which
 * AppModule_ProvideVideoMediaApiFactory creates from Retrofit) and DownloadEpisodesApi. The
 * module's provideEpisodesRemoteDataSource does the actual construction; this class only gathers
 * the arguments and null-checks the result.
 */
package com.bravalor.di;

import com.bravalor.data.datasource.episodes.remote.EpisodesRemoteDataSource;
import com.bravalor.network.api.BravaLorApi;
import com.bravalor.network.api.episodes.DownloadEpisodesApi;
import com.bravalor.network.api.episodes.VideoMediaApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Combines BravaLorApi, VideoMediaApi and DownloadEpisodesApi into an
 * EpisodesRemoteDataSource. All three are resolved on each get(), not at construction.
 */
public final class EpisodesModule_ProvideEpisodesRemoteDataSourceFactory implements Factory<EpisodesRemoteDataSource> {
  /**
   * The three provider fields are set once in the constructor and never replaced, so one factory
   * always draws from the same bindings.
   */
  private final Provider<BravaLorApi> apiProvider;

  private final Provider<VideoMediaApi> videoMediaApiProvider;

  private final Provider<DownloadEpisodesApi> downloadEpisodesApiProvider;

  public EpisodesModule_ProvideEpisodesRemoteDataSourceFactory(
      Provider<BravaLorApi> apiProvider, Provider<VideoMediaApi> videoMediaApiProvider,
      Provider<DownloadEpisodesApi> downloadEpisodesApiProvider) {
    this.apiProvider = apiProvider;
    this.videoMediaApiProvider = videoMediaApiProvider;
    this.downloadEpisodesApiProvider = downloadEpisodesApiProvider;
  }

  @Override
  public EpisodesRemoteDataSource get() {
    // Arguments are resolved in the order api, video media, download. A provider that throws stops
    // the rest, and a null data source from the module raises a NullPointerException.
    return provideEpisodesRemoteDataSource(apiProvider.get(), videoMediaApiProvider.get(), downloadEpisodesApiProvider.get());
  }

  public static EpisodesModule_ProvideEpisodesRemoteDataSourceFactory create(
      Provider<BravaLorApi> apiProvider, Provider<VideoMediaApi> videoMediaApiProvider,
      Provider<DownloadEpisodesApi> downloadEpisodesApiProvider) {
    return new EpisodesModule_ProvideEpisodesRemoteDataSourceFactory(apiProvider, videoMediaApiProvider, downloadEpisodesApiProvider);
  }

  public static EpisodesRemoteDataSource provideEpisodesRemoteDataSource(BravaLorApi api,
      VideoMediaApi videoMediaApi, DownloadEpisodesApi downloadEpisodesApi) {
    return Preconditions.checkNotNullFromProvides(EpisodesModule.INSTANCE.provideEpisodesRemoteDataSource(api, videoMediaApi, downloadEpisodesApi));
  }
}
