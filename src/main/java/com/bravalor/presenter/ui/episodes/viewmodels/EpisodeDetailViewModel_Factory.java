/*
 * Builds EpisodeDetailViewModel objects for Dagger from ten dependencies: eight use cases
 * (episode, like, dislike, played, unplayed, current user fetch, logged user, bonus contents), the
 * app state and a downloader. The constructor stores one provider per dependency. get asks all ten
 * providers once, in that order, and hands the results to newInstance, which calls the view model
 * constructor. Adding or reordering a view model constructor parameter needs the same change in
 * the fields, both constructors, create, get and newInstance.
 */
package com.bravalor.presenter.ui.episodes.viewmodels;

import com.bravalor.domain.authentication.FetchCurrentUserUseCase;
import com.bravalor.domain.authentication.RetrieveLoggedUserUseCase;
import com.bravalor.domain.episodes.DislikeEpisodeUseCase;
import com.bravalor.domain.episodes.GetBonusContentsUseCase;
import com.bravalor.domain.episodes.GetEpisodeUseCase;
import com.bravalor.domain.episodes.LikeEpisodeUseCase;
import com.bravalor.domain.episodes.PlayedEpisodeUseCase;
import com.bravalor.domain.episodes.UnPlayedEpisodeUseCase;
import com.bravalor.presenter.utils.downloads.Downloader;
import com.bravalor.utilities.AppState;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EpisodeDetailViewModel_Factory implements Factory<EpisodeDetailViewModel> {
  /**
   * There is one provider field per constructor parameter of EpisodeDetailViewModel, and nothing
   * is requested from them until get runs.
   */
  private final Provider<GetEpisodeUseCase> getEpisodeUseCaseProvider;

  private final Provider<LikeEpisodeUseCase> likeEpisodeUseCaseProvider;

  private final Provider<DislikeEpisodeUseCase> dislikeEpisodeUseCaseProvider;

  private final Provider<PlayedEpisodeUseCase> playedEpisodeUseCaseProvider;

  private final Provider<UnPlayedEpisodeUseCase> unPlayedEpisodeUseCaseProvider;

  private final Provider<FetchCurrentUserUseCase> fetchCurrentUserUseCaseProvider;

  private final Provider<RetrieveLoggedUserUseCase> retrieveLoggedUserUseCaseProvider;

  private final Provider<GetBonusContentsUseCase> getBonusContentsUseCaseProvider;

  private final Provider<AppState> appStateProvider;

  private final Provider<Downloader> downloaderProvider;

  /**
   * The ten providers are stored as given, without null checks. A null provider fails only when
   * get calls it, with a NullPointerException.
   */
  public EpisodeDetailViewModel_Factory(Provider<GetEpisodeUseCase> getEpisodeUseCaseProvider,
      Provider<LikeEpisodeUseCase> likeEpisodeUseCaseProvider,
      Provider<DislikeEpisodeUseCase> dislikeEpisodeUseCaseProvider,
      Provider<PlayedEpisodeUseCase> playedEpisodeUseCaseProvider,
      Provider<UnPlayedEpisodeUseCase> unPlayedEpisodeUseCaseProvider,
      Provider<FetchCurrentUserUseCase> fetchCurrentUserUseCaseProvider,
      Provider<RetrieveLoggedUserUseCase> retrieveLoggedUserUseCaseProvider,
      Provider<GetBonusContentsUseCase> getBonusContentsUseCaseProvider,
      Provider<AppState> appStateProvider, Provider<Downloader> downloaderProvider) {
    this.getEpisodeUseCaseProvider = getEpisodeUseCaseProvider;
    this.likeEpisodeUseCaseProvider = likeEpisodeUseCaseProvider;
    this.dislikeEpisodeUseCaseProvider = dislikeEpisodeUseCaseProvider;
    this.playedEpisodeUseCaseProvider = playedEpisodeUseCaseProvider;
    this.unPlayedEpisodeUseCaseProvider = unPlayedEpisodeUseCaseProvider;
    this.fetchCurrentUserUseCaseProvider = fetchCurrentUserUseCaseProvider;
    this.retrieveLoggedUserUseCaseProvider = retrieveLoggedUserUseCaseProvider;
    this.getBonusContentsUseCaseProvider = getBonusContentsUseCaseProvider;
    this.appStateProvider = appStateProvider;
    this.downloaderProvider = downloaderProvider;
  }

  @Override
  public EpisodeDetailViewModel get() {
    // Each call asks every provider once and builds a new view model. If a provider throws, the
    // later providers are not asked and nothing is returned. For example, if the fifth provider,
    // for UnPlayedEpisodeUseCase, throws, the first four have been asked and the last five have
    // not.
    return newInstance(getEpisodeUseCaseProvider.get(), likeEpisodeUseCaseProvider.get(), dislikeEpisodeUseCaseProvider.get(), playedEpisodeUseCaseProvider.get(), unPlayedEpisodeUseCaseProvider.get(), fetchCurrentUserUseCaseProvider.get(), retrieveLoggedUserUseCaseProvider.get(), getBonusContentsUseCaseProvider.get(), appStateProvider.get(), downloaderProvider.get());
  }

  /**
   * Does the same as the constructor, but lets callers get a factory through a static method.
   */
  public static EpisodeDetailViewModel_Factory create(
      Provider<GetEpisodeUseCase> getEpisodeUseCaseProvider,
      Provider<LikeEpisodeUseCase> likeEpisodeUseCaseProvider,
      Provider<DislikeEpisodeUseCase> dislikeEpisodeUseCaseProvider,
      Provider<PlayedEpisodeUseCase> playedEpisodeUseCaseProvider,
      Provider<UnPlayedEpisodeUseCase> unPlayedEpisodeUseCaseProvider,
      Provider<FetchCurrentUserUseCase> fetchCurrentUserUseCaseProvider,
      Provider<RetrieveLoggedUserUseCase> retrieveLoggedUserUseCaseProvider,
      Provider<GetBonusContentsUseCase> getBonusContentsUseCaseProvider,
      Provider<AppState> appStateProvider, Provider<Downloader> downloaderProvider) {
    return new EpisodeDetailViewModel_Factory(getEpisodeUseCaseProvider, likeEpisodeUseCaseProvider, dislikeEpisodeUseCaseProvider, playedEpisodeUseCaseProvider, unPlayedEpisodeUseCaseProvider, fetchCurrentUserUseCaseProvider, retrieveLoggedUserUseCaseProvider, getBonusContentsUseCaseProvider, appStateProvider, downloaderProvider);
  }

  /**
   * Callers holding all ten values can build the view model here without providers. The parameter
   * order matches the call in get and the view model constructor.
   */
  public static EpisodeDetailViewModel newInstance(GetEpisodeUseCase getEpisodeUseCase,
      LikeEpisodeUseCase likeEpisodeUseCase, DislikeEpisodeUseCase dislikeEpisodeUseCase,
      PlayedEpisodeUseCase playedEpisodeUseCase, UnPlayedEpisodeUseCase unPlayedEpisodeUseCase,
      FetchCurrentUserUseCase fetchCurrentUserUseCase,
      RetrieveLoggedUserUseCase retrieveLoggedUserUseCase,
      GetBonusContentsUseCase getBonusContentsUseCase, AppState appState, Downloader downloader) {
    return new EpisodeDetailViewModel(getEpisodeUseCase, likeEpisodeUseCase, dislikeEpisodeUseCase, playedEpisodeUseCase, unPlayedEpisodeUseCase, fetchCurrentUserUseCase, retrieveLoggedUserUseCase, getBonusContentsUseCase, appState, downloader);
  }
}
