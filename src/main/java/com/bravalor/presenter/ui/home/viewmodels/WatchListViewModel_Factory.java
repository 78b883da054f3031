/*
 * Builds WatchListViewModel instances for Dagger from eight providers, one per constructor
 * dependency. The constructor and create only store the providers and resolve nothing. Each get
 * call then takes one value from every provider and passes all eight to newInstance, which calls
 * the WatchListViewModel constructor. Because values are resolved at get time, every call returns
 * a new view model; whether the dependencies are shared depends on how their providers are scoped.
 */
package com.bravalor.presenter.ui.home.viewmodels;

import com.bravalor.domain.authentication.FetchCurrentUserUseCase;
import com.bravalor.domain.episodes.GetCategoriesUseCase;
import com.bravalor.domain.episodes.GetEpisodesUseCase;
import com.bravalor.domain.userpreferences.GetHomeWatchOrderByPreferenceUseCase;
import com.bravalor.domain.userpreferences.GetHomeWatchSortByPreferenceUseCase;
import com.bravalor.domain.userpreferences.SaveHomeWatchOrderPreferencesUseCase;
import com.bravalor.presenter.utils.downloads.Downloader;
import com.bravalor.utilities.AppState;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holds only final provider references and never keeps a created view model, so one factory can
 * serve any number of get calls.
 */
public final class WatchListViewModel_Factory implements Factory<WatchListViewModel> {
  /**
   * Each provider field is assigned once in the constructor and read only in get; none is checked
   * for null, so a null provider fails with a NullPointerException on the first get rather than at
   * construction.
   */
  private final Provider<GetEpisodesUseCase> getEpisodesUseCaseProvider;

  private final Provider<GetCategoriesUseCase> getCategoriesUseCaseProvider;

  private final Provider<FetchCurrentUserUseCase> fetchCurrentUserUseCaseProvider;

  private final Provider<GetHomeWatchSortByPreferenceUseCase> getHomeWatchSortByPreferenceUseCaseProvider;

  private final Provider<GetHomeWatchOrderByPreferenceUseCase> getHomeWatchOrderByPreferenceUseCaseProvider;

  private final Provider<SaveHomeWatchOrderPreferencesUseCase> saveHomeWatchOrderPreferencesUseCaseProvider;

  private final Provider<AppState> appStateProvider;

  private final Provider<Downloader> downloaderProvider;

  public WatchListViewModel_Factory(Provider<GetEpisodesUseCase> getEpisodesUseCaseProvider,
      Provider<GetCategoriesUseCase> getCategoriesUseCaseProvider,
      Provider<FetchCurrentUserUseCase> fetchCurrentUserUseCaseProvider,
      Provider<GetHomeWatchSortByPreferenceUseCase> getHomeWatchSortByPreferenceUseCaseProvider,
      Provider<GetHomeWatchOrderByPreferenceUseCase> getHomeWatchOrderByPreferenceUseCaseProvider,
      Provider<SaveHomeWatchOrderPreferencesUseCase> saveHomeWatchOrderPreferencesUseCaseProvider,
      Provider<AppState> appStateProvider, Provider<Downloader> downloaderProvider) {
    this.getEpisodesUseCaseProvider = getEpisodesUseCaseProvider;
    this.getCategoriesUseCaseProvider = getCategoriesUseCaseProvider;
    this.fetchCurrentUserUseCaseProvider = fetchCurrentUserUseCaseProvider;
    this.getHomeWatchSortByPreferenceUseCaseProvider = getHomeWatchSortByPreferenceUseCaseProvider;
    this.getHomeWatchOrderByPreferenceUseCaseProvider = getHomeWatchOrderByPreferenceUseCaseProvider;
    this.saveHomeWatchOrderPreferencesUseCaseProvider = saveHomeWatchOrderPreferencesUseCaseProvider;
    this.appStateProvider = appStateProvider;
    this.downloaderProvider = downloaderProvider;
  }

  /**
   * Providers are queried left to right in argument order, so dependencies are created in that
   * order; if any provider throws, the exception propagates and no view model is built.
   */
  @Override
  public WatchListViewModel get() {
    return newInstance(getEpisodesUseCaseProvider.get(), getCategoriesUseCaseProvider.get(), fetchCurrentUserUseCaseProvider.get(), getHomeWatchSortByPreferenceUseCaseProvider.get(), getHomeWatchOrderByPreferenceUseCaseProvider.get(), saveHomeWatchOrderPreferencesUseCaseProvider.get(), appStateProvider.get(), downloaderProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the same eight providers in the same order and
   * returning a new factory on every call.
   */
  public static WatchListViewModel_Factory create(
      Provider<GetEpisodesUseCase> getEpisodesUseCaseProvider,
      Provider<GetCategoriesUseCase> getCategoriesUseCaseProvider,
      Provider<FetchCurrentUserUseCase> fetchCurrentUserUseCaseProvider,
      Provider<GetHomeWatchSortByPreferenceUseCase> getHomeWatchSortByPreferenceUseCaseProvider,
      Provider<GetHomeWatchOrderByPreferenceUseCase> getHomeWatchOrderByPreferenceUseCaseProvider,
      Provider<SaveHomeWatchOrderPreferencesUseCase> saveHomeWatchOrderPreferencesUseCaseProvider,
      Provider<AppState> appStateProvider, Provider<Downloader> downloaderProvider) {
    return new WatchListViewModel_Factory(getEpisodesUseCaseProvider, getCategoriesUseCaseProvider, fetchCurrentUserUseCaseProvider, getHomeWatchSortByPreferenceUseCaseProvider, getHomeWatchOrderByPreferenceUseCaseProvider, saveHomeWatchOrderPreferencesUseCaseProvider, appStateProvider, downloaderProvider);
  }

  /**
   * Builds a view model straight from already resolved dependencies without touching any provider;
   * values are forwarded positionally, in the same order get supplies them.
   */
  public static WatchListViewModel newInstance(GetEpisodesUseCase geuc, GetCategoriesUseCase gcuc,
      FetchCurrentUserUseCase fcuuc, GetHomeWatchSortByPreferenceUseCase ghwsbpuc,
      GetHomeWatchOrderByPreferenceUseCase ghwobpuc,
      SaveHomeWatchOrderPreferencesUseCase shwopuc, AppState appState, Downloader downloader) {
    return new WatchListViewModel(geuc, gcuc, fcuuc, ghwsbpuc, ghwobpuc, shwopuc, appState, downloader);
  }
}
