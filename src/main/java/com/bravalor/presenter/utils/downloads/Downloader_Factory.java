/*
 * Builds Downloader instances for Dagger from six providers: four episode use cases, an Android
 * Context and the shared AppState. The constructor and the static create only store the providers.
 * get resolves each provider in turn and hands the results to newInstance, which calls the
 * Downloader constructor. Each get resolves the providers again, so whether instances are shared
 * is decided by the providers' scoping rather than here.
 */
package com.bravalor.presenter.utils.downloads;

import android.content.Context;

import com.bravalor.domain.episodes.DeleteEpisodeUseCase;
import com.bravalor.domain.episodes.GetDownloadedEpisodesUseCase;
import com.bravalor.domain.episodes.GetEpisodeUseCase;
import com.bravalor.domain.episodes.SaveEpisodeUseCase;
import com.bravalor.utilities.AppState;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Downloader_Factory implements Factory<Downloader> {
  private final Provider<DeleteEpisodeUseCase> deleteEpisodeUseCaseProvider;

  private final Provider<SaveEpisodeUseCase> saveEpisodeUseCaseProvider;

  private final Provider<GetEpisodeUseCase> getEpisodeUseCaseProvider;

  private final Provider<GetDownloadedEpisodesUseCase> getDownloadedEpisodesUseCaseProvider;

  /**
   * Which Context arrives depends on the binding that supplies this provider.
   */
  private final Provider<Context> contextProvider;

  private final Provider<AppState> appStateProvider;

  public Downloader_Factory(Provider<DeleteEpisodeUseCase> deleteEpisodeUseCaseProvider,
      Provider<SaveEpisodeUseCase> saveEpisodeUseCaseProvider,
      Provider<GetEpisodeUseCase> getEpisodeUseCaseProvider,
      Provider<GetDownloadedEpisodesUseCase> getDownloadedEpisodesUseCaseProvider,
      Provider<Context> contextProvider, Provider<AppState> appStateProvider) {
    this.deleteEpisodeUseCaseProvider = deleteEpisodeUseCaseProvider;
    this.saveEpisodeUseCaseProvider = saveEpisodeUseCaseProvider;
    this.getEpisodeUseCaseProvider = getEpisodeUseCaseProvider;
    this.getDownloadedEpisodesUseCaseProvider = getDownloadedEpisodesUseCaseProvider;
    this.contextProvider = contextProvider;
    this.appStateProvider = appStateProvider;
  }

  @Override
  public Downloader get() {
    // Providers are resolved in constructor order: delete, save, get, downloaded list, context,
    // then app state. A provider that throws stops construction before the Downloader exists.
    return newInstance(deleteEpisodeUseCaseProvider.get(), saveEpisodeUseCaseProvider.get(), getEpisodeUseCaseProvider.get(), getDownloadedEpisodesUseCaseProvider.get(), contextProvider.get(), appStateProvider.get());
  }

  /**
   * Returns a new factory on each call, unlike the dependency-free key factory, which reuses one
   * instance.
   */
  public static Downloader_Factory create(
      Provider<DeleteEpisodeUseCase> deleteEpisodeUseCaseProvider,
      Provider<SaveEpisodeUseCase> saveEpisodeUseCaseProvider,
      Provider<GetEpisodeUseCase> getEpisodeUseCaseProvider,
      Provider<GetDownloadedEpisodesUseCase> getDownloadedEpisodesUseCaseProvider,
      Provider<Context> contextProvider, Provider<AppState> appStateProvider) {
    return new Downloader_Factory(deleteEpisodeUseCaseProvider, saveEpisodeUseCaseProvider, getEpisodeUseCaseProvider, getDownloadedEpisodesUseCaseProvider, contextProvider, appStateProvider);
  }

  /**
   * Lets a caller that already holds all six values construct a Downloader without providers.
   */
  public static Downloader newInstance(DeleteEpisodeUseCase deleteEpisodeUseCase,
      SaveEpisodeUseCase saveEpisodeUseCase, GetEpisodeUseCase getEpisodeUseCase,
      GetDownloadedEpisodesUseCase getDownloadedEpisodesUseCase, Context context,
      AppState appState) {
    return new Downloader(deleteEpisodeUseCase, saveEpisodeUseCase, getEpisodeUseCase, getDownloadedEpisodesUseCase, context, appState);
  }
}
