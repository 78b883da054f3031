/*
 * Creates HomeScreenViewModel instances for Dagger from eight providers: user fetch and lookup,
 * episode listing, played and unplayed marking, profile update, app state and a downloader. The
 * providers are stored by the constructor or create(). Each get() resolves all eight and forwards
 * them to newInstance, which calls the view model's constructor. Nothing is cached here, so any
 * sharing of dependencies between view models comes only from the providers.
 */
package com.bravalor.presenter.ui.home.viewmodels;

import com.bravalor.domain.authentication.FetchCurrentUserUseCase;
import com.bravalor.domain.authentication.RetrieveLoggedUserUseCase;
import com.bravalor.domain.authentication.UpdateAdaptyProfileUseCase;
import com.bravalor.domain.episodes.GetEpisodesUseCase;
import com.bravalor.domain.episodes.PlayedEpisodeUseCase;
import com.bravalor.domain.episodes.UnPlayedEpisodeUseCase;
import com.bravalor.presenter.utils.downloads.Downloader;
import com.bravalor.utilities.AppState;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeScreenViewModel_Factory implements Factory<HomeScreenViewModel> {
  /**
   * Every provider field is final and assigned once in the constructor. They are only read inside
   * get(), each exactly once per call.
   */
  private final Provider<FetchCurrentUserUseCase> fetchCurrentUserUseCaseProvider;

  private final Provider<RetrieveLoggedUserUseCase> retrieveLoggedUserUseCaseProvider;

  private final Provider<GetEpisodesUseCase> getEpisodesUseCaseProvider;

  private final Provider<PlayedEpisodeUseCase> playedEpisodeUseCaseProvider;

  private final Provider<UnPlayedEpisodeUseCase> unPlayedEpisodeUseCaseProvider;

  private final Provider<UpdateAdaptyProfileUseCase> updateAdaptyProfileUseCaseProvider;

  private final Provider<AppState> appStateProvider;

  private final Provider<Downloader> downloaderProvider;

  /**
   * Parameters arrive in the same order as the view model's constructor. Keeping that order here,
   * in create() and in newInstance keeps the positional hand-off in get() correct.
   */
  public HomeScreenViewModel_Factory(Provider<FetchCurrentUserUseCase> fetchCurrentUserUseCaseProvider,
      Provider<RetrieveLoggedUserUseCase> retrieveLoggedUserUseCaseProvider,
      Provider<GetEpisodesUseCase> getEpisodesUseCaseProvider,
      Provider<PlayedEpisodeUseCase> playedEpisodeUseCaseProvider,
      Provider<UnPlayedEpisodeUseCase> unPlayedEpisodeUseCaseProvider,
      Provider<UpdateAdaptyProfileUseCase> updateAdaptyProfileUseCaseProvider,
      Provider<AppState> appStateProvider, Provider<Downloader> downloaderProvider) {
    this.fetchCurrentUserUseCaseProvider = fetchCurrentUserUseCaseProvider;
    this.retrieveLoggedUserUseCaseProvider = retrieveLoggedUserUseCaseProvider;
    this.getEpisodesUseCaseProvider = getEpisodesUseCaseProvider;
    this.playedEpisodeUseCaseProvider = playedEpisodeUseCaseProvider;
    this.unPlayedEpisodeUseCaseProvider = unPlayedEpisodeUseCaseProvider;
    this.updateAdaptyProfileUseCaseProvider = updateAdaptyProfileUseCaseProvider;
    this.appStateProvider = appStateProvider;
    this.downloaderProvider = downloaderProvider;
  }

  /**
   * A new HomeScreenViewModel is produced on every call. The eight providers are resolved left to
   * right, so a provider that throws stops construction before any later provider is consulted.
   */
  @Override
  public HomeScreenViewModel get() {
    return newInstance(fetchCurrentUserUseCaseProvider.get(), retrieveLoggedUserUseCaseProvider.get(), getEpisodesUseCaseProvider.get(), playedEpisodeUseCaseProvider.get(), unPlayedEpisodeUseCaseProvider.get(), updateAdaptyProfileUseCaseProvider.get(), appStateProvider.get(), downloaderProvider.get());
  }

  /**
   * Static factory method matching the constructor parameter for parameter. It returns a new
   * factory each time rather than a shared one.
   */
  public static HomeScreenViewModel_Factory create(
      Provider<FetchCurrentUserUseCase> fetchCurrentUserUseCaseProvider,
      Provider<RetrieveLoggedUserUseCase> retrieveLoggedUserUseCaseProvider,
      Provider<GetEpisodesUseCase> getEpisodesUseCaseProvider,
      Provider<PlayedEpisodeUseCase> playedEpisodeUseCaseProvider,
      Provider<UnPlayedEpisodeUseCase> unPlayedEpisodeUseCaseProvider,
      Provider<UpdateAdaptyProfileUseCase> updateAdaptyProfileUseCaseProvider,
      Provider<AppState> appStateProvider, Provider<Downloader> downloaderProvider) {
    return new HomeScreenViewModel_Factory(fetchCurrentUserUseCaseProvider, retrieveLoggedUserUseCaseProvider, getEpisodesUseCaseProvider, playedEpisodeUseCaseProvider, unPlayedEpisodeUseCaseProvider, updateAdaptyProfileUseCaseProvider, appStateProvider, downloaderProvider);
  }

  /**
   * Passes the resolved objects straight through by position. The downloader parameter keeps its
   * own name here but still lands in the eighth constructor slot.
   */
  public static HomeScreenViewModel newInstance(
      FetchCurrentUserUseCase fetchCurrentUserUseCase,
      RetrieveLoggedUserUseCase retrieveLoggedUserUseCase, GetEpisodesUseCase getEpisodesUseCase,
      PlayedEpisodeUseCase playedEpisodeUseCase,
      UnPlayedEpisodeUseCase unPlayedEpisodeUseCase,
      UpdateAdaptyProfileUseCase updateAdaptyProfileUseCase, AppState appState,
      Downloader mDownloader) {
    return new HomeScreenViewModel(fetchCurrentUserUseCase, retrieveLoggedUserUseCase, getEpisodesUseCase, playedEpisodeUseCase, unPlayedEpisodeUseCase, updateAdaptyProfileUseCase, appState, mDownloader);
  }
}
