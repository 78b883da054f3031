/*
 * Builds ListenListViewModel instances for Dagger from ten providers. They cover episode and
 * category lookups, app state, played and unplayed marking, current-user fetch, the home listen
 * sort and order preferences (one read for each, plus a save), and a downloader. The constructor
 * or create() keeps the providers. Each get() resolves all ten and forwards them in constructor
 * order through newInstance, so the factory holds no state beyond the providers.
 */
package com.bravalor.presenter.ui.home.viewmodels;

import com.bravalor.domain.authentication.FetchCurrentUserUseCase;
import com.bravalor.domain.episodes.GetCategoriesUseCase;
import com.bravalor.domain.episodes.GetEpisodesUseCase;
import com.bravalor.domain.episodes.PlayedEpisodeUseCase;
import com.bravalor.domain.episodes.UnPlayedEpisodeUseCase;
import com.bravalor.domain.userpreferences.GetHomeListenOrderByPreferenceUseCase;
import com.bravalor.domain.userpreferences.GetHomeListenSortByPreferenceUseCase;
import com.bravalor.domain.userpreferences.SaveHomeListenOrderPreferencesUseCase;
import com.bravalor.presenter.utils.downloads.Downloader;
import com.bravalor.utilities.AppState;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ListenListViewModel_Factory implements Factory<ListenListViewModel> {
  /**
   * Providers are kept unresolved so each view model receives whatever its provider yields at
   * creation time, not a value fixed when the factory was built.
   */
  private final Provider<GetEpisodesUseCase> getEpisodesUseCaseProvider;

  private final Provider<GetCategoriesUseCase> getCategoriesUseCaseProvider;

  private final Provider<AppState> appStateProvider;

  private final Provider<PlayedEpisodeUseCase> playedEpisodeUseCaseProvider;

  private final Provider<UnPlayedEpisodeUseCase> unPlayedEpisodeUseCaseProvider;

  private final Provider<FetchCurrentUserUseCase> fetchCurrentUserUseCaseProvider;

  /**
   * Together with the two fields that follow, these supply the sort-by and order-by readers and
   * the order saver. They reach the view model as three separate objects.
   */
  private final Provider<GetHomeListenSortByPreferenceUseCase> getHomeListenSortByPreferenceUseCaseProvider;

  private final Provider<GetHomeListenOrderByPreferenceUseCase> getHomeListenOrderByPreferenceUseCaseProvider;

  private final Provider<SaveHomeListenOrderPreferencesUseCase> saveHomeListenOrderPreferencesUseCaseProvider;

  private final Provider<Downloader> downloaderProvider;

  /**
   * The ten parameters mirror ListenListViewModel's constructor. Several neighbouring types differ
   * only in name, so a swap that still compiles would be visible only in behaviour; keep the order
   * aligned with newInstance.
   */
  public ListenListViewModel_Factory(Provider<GetEpisodesUseCase> getEpisodesUseCaseProvider,
      Provider<GetCategoriesUseCase> getCategoriesUseCaseProvider,
      Provider<AppState> appStateProvider,
      Provider<PlayedEpisodeUseCase> playedEpisodeUseCaseProvider,
      Provider<UnPlayedEpisodeUseCase> unPlayedEpisodeUseCaseProvider,
      Provider<FetchCurrentUserUseCase> fetchCurrentUserUseCaseProvider,
      Provider<GetHomeListenSortByPreferenceUseCase> getHomeListenSortByPreferenceUseCaseProvider,
      Provider<GetHomeListenOrderByPreferenceUseCase> getHomeListenOrderByPreferenceUseCaseProvider,
      Provider<SaveHomeListenOrderPreferencesUseCase> saveHomeListenOrderPreferencesUseCaseProvider,
      Provider<Downloader> downloaderProvider) {
    this.getEpisodesUseCaseProvider = getEpisodesUseCaseProvider;
    this.getCategoriesUseCaseProvider = getCategoriesUseCaseProvider;
    this.appStateProvider = appStateProvider;
    this.playedEpisodeUseCaseProvider = playedEpisodeUseCaseProvider;
    this.unPlayedEpisodeUseCaseProvider = unPlayedEpisodeUseCaseProvider;
    this.fetchCurrentUserUseCaseProvider = fetchCurrentUserUseCaseProvider;
    this.getHomeListenSortByPreferenceUseCaseProvider = getHomeListenSortByPreferenceUseCaseProvider;
    this.getHomeListenOrderByPreferenceUseCaseProvider = getHomeListenOrderByPreferenceUseCaseProvider;
    this.saveHomeListenOrderPreferencesUseCaseProvider = saveHomeListenOrderPreferencesUseCaseProvider;
    this.downloaderProvider = downloaderProvider;
  }

  /**
   * Resolves all ten providers in the order of the view model's constructor and builds a new
   * instance on each call. An exception from any provider aborts construction, and the providers
   * after it are not queried.
   */
  @Override
  public ListenListViewModel get() {
    return newInstance(getEpisodesUseCaseProvider.get(), getCategoriesUseCaseProvider.get(), appStateProvider.get(), playedEpisodeUseCaseProvider.get(), unPlayedEpisodeUseCaseProvider.get(), fetchCurrentUserUseCaseProvider.get(), getHomeListenSortByPreferenceUseCaseProvider.get(), getHomeListenOrderByPreferenceUseCaseProvider.get(), saveHomeListenOrderPreferencesUseCaseProvider.get(), downloaderProvider.get());
  }

  /**
   * Equivalent to calling the constructor with the same ten providers. Each call yields a separate
   * factory.
   */
  public static ListenListViewModel_Factory create(
      Provider<GetEpisodesUseCase> getEpisodesUseCaseProvider,
      Provider<GetCategoriesUseCase> getCategoriesUseCaseProvider,
      Provider<AppState> appStateProvider,
      Provider<PlayedEpisodeUseCase> playedEpisodeUseCaseProvider,
      Provider<UnPlayedEpisodeUseCase> unPlayedEpisodeUseCaseProvider,
      Provider<FetchCurrentUserUseCase> fetchCurrentUserUseCaseProvider,
      Provider<GetHomeListenSortByPreferenceUseCase> getHomeListenSortByPreferenceUseCaseProvider,
      Provider<GetHomeListenOrderByPreferenceUseCase> getHomeListenOrderByPreferenceUseCaseProvider,
      Provider<SaveHomeListenOrderPreferencesUseCase> saveHomeListenOrderPreferencesUseCaseProvider,
      Provider<Downloader> downloaderProvider) {
    return new ListenListViewModel_Factory(getEpisodesUseCaseProvider, getCategoriesUseCaseProvider, appStateProvider, playedEpisodeUseCaseProvider, unPlayedEpisodeUseCaseProvider, fetchCurrentUserUseCaseProvider, getHomeListenSortByPreferenceUseCaseProvider, getHomeListenOrderByPreferenceUseCaseProvider, saveHomeListenOrderPreferencesUseCaseProvider, downloaderProvider);
  }

  /**
   * Builds the view model from already resolved dependencies, bypassing the providers. The
   * downloader, named mDownloader here, fills the tenth constructor slot, and the three preference
   * use cases occupy positions seven to nine.
   */
  public static ListenListViewModel newInstance(GetEpisodesUseCase getEpisodesUseCase,
      GetCategoriesUseCase getCategoriesUseCase, AppState appState,
      PlayedEpisodeUseCase playedEpisodeUseCase,
      UnPlayedEpisodeUseCase unPlayedEpisodeUseCase, FetchCurrentUserUseCase fetchCurrentUserUseCase,
      GetHomeListenSortByPreferenceUseCase getHomeListenSortByPreferenceUseCase,
      GetHomeListenOrderByPreferenceUseCase getHomeListenOrderByPreferenceUseCase,
      SaveHomeListenOrderPreferencesUseCase saveHomeListenOrderPreferencesUseCase,
      Downloader mDownloader) {
    return new ListenListViewModel(getEpisodesUseCase, getCategoriesUseCase, appState, playedEpisodeUseCase, unPlayedEpisodeUseCase, fetchCurrentUserUseCase, getHomeListenSortByPreferenceUseCase, getHomeListenOrderByPreferenceUseCase, saveHomeListenOrderPreferencesUseCase, mDownloader);
  }
}
