/*
 * Builds StickyPlayerViewModel instances for Dagger from four providers: episode lookup, the
 * downloader, logged-in user retrieval and the StickyPlayerStore. The get method resolves each
 * provider once, in constructor order, and passes the values to newInstance. The static create
 * method wires the factory from providers. The view model's map key and its binding to ViewModel
 * are declared separately in StickyPlayerViewModel_HiltModules.
 */
package com.bravalor.presenter.ui.listen.viewmodels;

import com.bravalor.domain.authentication.RetrieveLoggedUserUseCase;
import com.bravalor.domain.episodes.GetEpisodeUseCase;
import com.bravalor.presenter.ui.home.StickyPlayerStore;
import com.bravalor.presenter.utils.downloads.Downloader;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StickyPlayerViewModel_Factory implements Factory<StickyPlayerViewModel> {
  private final Provider<GetEpisodeUseCase> getEpisodeUseCaseProvider;

  private final Provider<Downloader> downloaderProvider;

  private final Provider<RetrieveLoggedUserUseCase> retrieveLoggedUserUseCaseProvider;

  /**
   * The store is resolved on each get like the other dependencies. Whether different view model
   * instances see the same store depends on the provider's scope.
   */
  private final Provider<StickyPlayerStore> stickyPlayerStoreProvider;

  public StickyPlayerViewModel_Factory(Provider<GetEpisodeUseCase> getEpisodeUseCaseProvider,
      Provider<Downloader> downloaderProvider,
      Provider<RetrieveLoggedUserUseCase> retrieveLoggedUserUseCaseProvider,
      Provider<StickyPlayerStore> stickyPlayerStoreProvider) {
    this.getEpisodeUseCaseProvider = getEpisodeUseCaseProvider;
    this.downloaderProvider = downloaderProvider;
    this.retrieveLoggedUserUseCaseProvider = retrieveLoggedUserUseCaseProvider;
    this.stickyPlayerStoreProvider = stickyPlayerStoreProvider;
  }

  @Override
  public StickyPlayerViewModel get() {
    return newInstance(getEpisodeUseCaseProvider.get(), downloaderProvider.get(), retrieveLoggedUserUseCaseProvider.get(), stickyPlayerStoreProvider.get());
  }

  public static StickyPlayerViewModel_Factory create(
      Provider<GetEpisodeUseCase> getEpisodeUseCaseProvider,
      Provider<Downloader> downloaderProvider,
      Provider<RetrieveLoggedUserUseCase> retrieveLoggedUserUseCaseProvider,
      Provider<StickyPlayerStore> stickyPlayerStoreProvider) {
    return new StickyPlayerViewModel_Factory(getEpisodeUseCaseProvider, downloaderProvider, retrieveLoggedUserUseCaseProvider, stickyPlayerStoreProvider);
  }

  /**
   * The argument order must match the StickyPlayerViewModel constructor. Code outside Dagger can
   * call this to build the view model directly with its own dependencies.
   */
  public static StickyPlayerViewModel newInstance(GetEpisodeUseCase getEpisodeUseCase,
      Downloader downloader, RetrieveLoggedUserUseCase retrieveLoggedUserUseCase,
      StickyPlayerStore stickyPlayerStore) {
    return new StickyPlayerViewModel(getEpisodeUseCase, downloader, retrieveLoggedUserUseCase, stickyPlayerStore);
  }
}
