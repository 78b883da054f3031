/*
 * Produces VideoViewModel instances for Dagger. It uses six providers: playback saving, played
 * marking, cast-button-seen read and save, app state, and a cast manager. The constructor or
 * create() stores the providers, and get() resolves them and passes them through newInstance to
 * the view model's constructor. No instance is cached, so every get() builds a fresh view model.
 */
package com.bravalor.presenter.ui.home.viewmodels;

import com.bravalor.domain.episodes.PlayedEpisodeUseCase;
import com.bravalor.domain.episodes.SavePlayBackEpisodeUseCase;
import com.bravalor.domain.userpreferences.GetCastButtonSeenUseCase;
import com.bravalor.domain.userpreferences.SaveCastButtonSeenUseCase;
import com.bravalor.presenter.service.cast.CastManager;
import com.bravalor.utilities.AppState;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoViewModel_Factory implements Factory<VideoViewModel> {
  /**
   * The cast-button read and save use cases are provided separately, so the view model gets two
   * distinct objects for that one preference.
   */
  private final Provider<SavePlayBackEpisodeUseCase> savePlayBackEpisodeUseCaseProvider;

  private final Provider<PlayedEpisodeUseCase> playedEpisodeUseCaseProvider;

  private final Provider<GetCastButtonSeenUseCase> getCastButtonSeenUseCaseProvider;

  private final Provider<SaveCastButtonSeenUseCase> saveCastButtonSeenUseCaseProvider;

  private final Provider<AppState> appStateProvider;

  private final Provider<CastManager> castManagerProvider;

  public VideoViewModel_Factory(Provider<SavePlayBackEpisodeUseCase> savePlayBackEpisodeUseCaseProvider,
      Provider<PlayedEpisodeUseCase> playedEpisodeUseCaseProvider,
      Provider<GetCastButtonSeenUseCase> getCastButtonSeenUseCaseProvider,
      Provider<SaveCastButtonSeenUseCase> saveCastButtonSeenUseCaseProvider,
      Provider<AppState> appStateProvider, Provider<CastManager> castManagerProvider) {
    this.savePlayBackEpisodeUseCaseProvider = savePlayBackEpisodeUseCaseProvider;
    this.playedEpisodeUseCaseProvider = playedEpisodeUseCaseProvider;
    this.getCastButtonSeenUseCaseProvider = getCastButtonSeenUseCaseProvider;
    this.saveCastButtonSeenUseCaseProvider = saveCastButtonSeenUseCaseProvider;
    this.appStateProvider = appStateProvider;
    this.castManagerProvider = castManagerProvider;
  }

  /**
   * All six providers are queried in constructor order on every call. The resulting VideoViewModel
   * is new each time, while shared dependencies depend on the providers' own scope.
   */
  @Override
  public VideoViewModel get() {
    return newInstance(savePlayBackEpisodeUseCaseProvider.get(), playedEpisodeUseCaseProvider.get(), getCastButtonSeenUseCaseProvider.get(), saveCastButtonSeenUseCaseProvider.get(), appStateProvider.get(), castManagerProvider.get());
  }

  /**
   * Static counterpart of the constructor that returns a new factory wrapping the given providers.
   */
  public static VideoViewModel_Factory create(
      Provider<SavePlayBackEpisodeUseCase> savePlayBackEpisodeUseCaseProvider,
      Provider<PlayedEpisodeUseCase> playedEpisodeUseCaseProvider,
      Provider<GetCastButtonSeenUseCase> getCastButtonSeenUseCaseProvider,
      Provider<SaveCastButtonSeenUseCase> saveCastButtonSeenUseCaseProvider,
      Provider<AppState> appStateProvider, Provider<CastManager> castManagerProvider) {
    return new VideoViewModel_Factory(savePlayBackEpisodeUseCaseProvider, playedEpisodeUseCaseProvider, getCastButtonSeenUseCaseProvider, saveCastButtonSeenUseCaseProvider, appStateProvider, castManagerProvider);
  }

  /**
   * Positional hand-off to the VideoViewModel constructor. Changing that constructor's parameter
   * order requires the same change here and in get().
   */
  public static VideoViewModel newInstance(
      SavePlayBackEpisodeUseCase savePlayBackEpisodeUseCase,
      PlayedEpisodeUseCase playedEpisodeUseCase,
      GetCastButtonSeenUseCase getCastButtonSeenUseCase,
      SaveCastButtonSeenUseCase saveCastButtonSeenUseCase, AppState appState,
      CastManager castManager) {
    return new VideoViewModel(savePlayBackEpisodeUseCase, playedEpisodeUseCase, getCastButtonSeenUseCase, saveCastButtonSeenUseCase, appState, castManager);
  }
}
