/*
 * Supplies EpisodesRemoteDataSourceImpl objects to Dagger from three network APIs: the general
 * BravaLorApi, a VideoMediaApi and a DownloadEpisodesApi. get resolves each provider and passes
 * the three values to newInstance, which builds a new data source. create and the constructor only
 * store the providers.
 */
package com.bravalor.data.datasource.episodes.remote;

import com.bravalor.network.api.BravaLorApi;
import com.bravalor.network.api.episodes.DownloadEpisodesApi;
import com.bravalor.network.api.episodes.VideoMediaApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EpisodesRemoteDataSourceImpl_Factory implements Factory<EpisodesRemoteDataSourceImpl> {
  private final Provider<BravaLorApi> apiProvider;

  private final Provider<VideoMediaApi> videoMediaApiProvider;

  private final Provider<DownloadEpisodesApi> downloadEpisodesApiProvider;

  public EpisodesRemoteDataSourceImpl_Factory(Provider<BravaLorApi> apiProvider,
      Provider<VideoMediaApi> videoMediaApiProvider,
      Provider<DownloadEpisodesApi> downloadEpisodesApiProvider) {
    this.apiProvider = apiProvider;
    this.videoMediaApiProvider = videoMediaApiProvider;
    this.downloadEpisodesApiProvider = downloadEpisodesApiProvider;
  }

  @Override
  public EpisodesRemoteDataSourceImpl get() {
    // Providers are resolved left to right, BravaLorApi first. If one throws, the later ones are
    // not asked and no data source is built.
    return newInstance(apiProvider.get(), videoMediaApiProvider.get(), downloadEpisodesApiProvider.get());
  }

  public static EpisodesRemoteDataSourceImpl_Factory create(Provider<BravaLorApi> apiProvider,
      Provider<VideoMediaApi> videoMediaApiProvider,
      Provider<DownloadEpisodesApi> downloadEpisodesApiProvider) {
    return new EpisodesRemoteDataSourceImpl_Factory(apiProvider, videoMediaApiProvider, downloadEpisodesApiProvider);
  }

  /**
   * Arguments must follow the constructor's order: general API, video media API, then download
   * API.
   */
  public static EpisodesRemoteDataSourceImpl newInstance(BravaLorApi api,
      VideoMediaApi videoMediaApi, DownloadEpisodesApi downloadEpisodesApi) {
    return new EpisodesRemoteDataSourceImpl(api, videoMediaApi, downloadEpisodesApi);
  }
}
