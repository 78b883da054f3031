/*
 * Builds DownloadsManager for Dagger from its one dependency, a DownloadEpisodeUseCase provider
 * that is resolved afresh on every get.
 */
package com.bravalor.utilities;

import com.bravalor.domain.episodes.DownloadEpisodeUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DownloadsManager_Factory implements Factory<DownloadsManager> {
  private final Provider<DownloadEpisodeUseCase> downloadEpisodeUseCaseProvider;

  public DownloadsManager_Factory(
      Provider<DownloadEpisodeUseCase> downloadEpisodeUseCaseProvider) {
    this.downloadEpisodeUseCaseProvider = downloadEpisodeUseCaseProvider;
  }

  @Override
  public DownloadsManager get() {
    // Whether successive managers share one use case depends on that provider's scoping.
    return newInstance(downloadEpisodeUseCaseProvider.get());
  }

  public static DownloadsManager_Factory create(
      Provider<DownloadEpisodeUseCase> downloadEpisodeUseCaseProvider) {
    return new DownloadsManager_Factory(downloadEpisodeUseCaseProvider);
  }

  /**
   * Lets a caller that already holds a use case build a manager directly.
   */
  public static DownloadsManager newInstance(DownloadEpisodeUseCase downloadEpisodeUseCase) {
    return new DownloadsManager(downloadEpisodeUseCase);
  }
}
