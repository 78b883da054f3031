/*
 * Builds AudioViewModel instances for Dagger from ten providers, one per constructor dependency,
 * covering the audio service handler, the episode use cases, episode order, app state, the sticky
 * player store, the player data source and the audio-quality preference use cases. The constructor
 * and create store the providers without resolving them. Each get call asks every provider for a
 * value and passes the ten results to newInstance, which calls the AudioViewModel constructor. A
 * fresh view model is therefore made per get, while sharing of the dependencies follows each
 * provider's own scoping.
 */
package com.bravalor.presenter.ui.home.viewmodels.audio;

import com.bravalor.domain.episodes.GetNextAndPreviousEpisodeUseCase;
import com.bravalor.domain.episodes.PlayedEpisodeUseCase;
import com.bravalor.domain.episodes.SavePlayBackEpisodeUseCase;
import com.bravalor.domain.userpreferences.GetAudioQualityUserPreferenceUseCase;
import com.bravalor.domain.userpreferences.SaveAudioQualityUserPreferenceUseCase;
import com.bravalor.presenter.service.audio.AudioServiceHandler;
import com.bravalor.presenter.ui.home.StickyPlayerStore;
import com.bravalor.presenter.ui.home.viewmodels.audio.datasource.AudioPlayerDatasource;
import com.bravalor.utilities.AppState;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Keeps no created view model and no mutable state, so the same factory can be asked for any
 * number of instances.
 */
public final class AudioViewModel_Factory implements Factory<AudioViewModel> {
  /**
   * All ten provider fields are set once in the constructor and only read in get; they are not
   * null-checked here, so a null provider surfaces as a NullPointerException on the first get.
   */
  private final Provider<AudioServiceHandler> audioServiceHandlerProvider;

  private final Provider<GetNextAndPreviousEpisodeUseCase> getNextAndPreviousEpisodeUseCaseProvider;

  private final Provider<SavePlayBackEpisodeUseCase> savePlayBackEpisodeUseCaseProvider;

  private final Provider<PlayedEpisodeUseCase> playedEpisodeUseCaseProvider;

  /**
   * Supplies the EpisodeOrder handed to each new view model; whether every view model gets the
   * same EpisodeOrder depends on how this provider is scoped.
   */
  private final Provider<EpisodeOrder> episodeOrderProvider;

  private final Provider<AppState> appStateProvider;

  /**
   * Supplies the StickyPlayerStore handed to each new view model; whether it is shared across view
   * models depends on how this provider is scoped.
   */
  private final Provider<StickyPlayerStore> stickyPlayerStoreProvider;

  private final Provider<AudioPlayerDatasource> audioPlayerDatasourceProvider;

  private final Provider<GetAudioQualityUserPreferenceUseCase> getAudioQualityUserPreferenceUseCaseProvider;

  private final Provider<SaveAudioQualityUserPreferenceUseCase> saveAudioQualityUserPreferenceUseCaseProvider;

  public AudioViewModel_Factory(Provider<AudioServiceHandler> audioServiceHandlerProvider,
      Provider<GetNextAndPreviousEpisodeUseCase> getNextAndPreviousEpisodeUseCaseProvider,
      Provider<SavePlayBackEpisodeUseCase> savePlayBackEpisodeUseCaseProvider,
      Provider<PlayedEpisodeUseCase> playedEpisodeUseCaseProvider,
      Provider<EpisodeOrder> episodeOrderProvider, Provider<AppState> appStateProvider,
      Provider<StickyPlayerStore> stickyPlayerStoreProvider,
      Provider<AudioPlayerDatasource> audioPlayerDatasourceProvider,
      Provider<GetAudioQualityUserPreferenceUseCase> getAudioQualityUserPreferenceUseCaseProvider,
      Provider<SaveAudioQualityUserPreferenceUseCase> saveAudioQualityUserPreferenceUseCaseProvider) {
    this.audioServiceHandlerProvider = audioServiceHandlerProvider;
    this.getNextAndPreviousEpisodeUseCaseProvider = getNextAndPreviousEpisodeUseCaseProvider;
    this.savePlayBackEpisodeUseCaseProvider = savePlayBackEpisodeUseCaseProvider;
    this.playedEpisodeUseCaseProvider = playedEpisodeUseCaseProvider;
    this.episodeOrderProvider = episodeOrderProvider;
    this.appStateProvider = appStateProvider;
    this.stickyPlayerStoreProvider = stickyPlayerStoreProvider;
    this.audioPlayerDatasourceProvider = audioPlayerDatasourceProvider;
    this.getAudioQualityUserPreferenceUseCaseProvider = getAudioQualityUserPreferenceUseCaseProvider;
    this.saveAudioQualityUserPreferenceUseCaseProvider = saveAudioQualityUserPreferenceUseCaseProvider;
  }

  /**
   * Java evaluates the provider calls left to right, so dependencies are created in parameter
   * order; an exception from any provider propagates and no AudioViewModel is constructed.
   */
  @Override
  public AudioViewModel get() {
    return newInstance(audioServiceHandlerProvider.get(), getNextAndPreviousEpisodeUseCaseProvider.get(), savePlayBackEpisodeUseCaseProvider.get(), playedEpisodeUseCaseProvider.get(), episodeOrderProvider.get(), appStateProvider.get(), stickyPlayerStoreProvider.get(), audioPlayerDatasourceProvider.get(), getAudioQualityUserPreferenceUseCaseProvider.get(), saveAudioQualityUserPreferenceUseCaseProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the same ten providers in the same order and
   * returning a new factory on every call.
   */
  public static AudioViewModel_Factory create(
      Provider<AudioServiceHandler> audioServiceHandlerProvider,
      Provider<GetNextAndPreviousEpisodeUseCase> getNextAndPreviousEpisodeUseCaseProvider,
      Provider<SavePlayBackEpisodeUseCase> savePlayBackEpisodeUseCaseProvider,
      Provider<PlayedEpisodeUseCase> playedEpisodeUseCaseProvider,
      Provider<EpisodeOrder> episodeOrderProvider, Provider<AppState> appStateProvider,
      Provider<StickyPlayerStore> stickyPlayerStoreProvider,
      Provider<AudioPlayerDatasource> audioPlayerDatasourceProvider,
      Provider<GetAudioQualityUserPreferenceUseCase> getAudioQualityUserPreferenceUseCaseProvider,
      Provider<SaveAudioQualityUserPreferenceUseCase> saveAudioQualityUserPreferenceUseCaseProvider) {
    return new AudioViewModel_Factory(audioServiceHandlerProvider, getNextAndPreviousEpisodeUseCaseProvider, savePlayBackEpisodeUseCaseProvider, playedEpisodeUseCaseProvider, episodeOrderProvider, appStateProvider, stickyPlayerStoreProvider, audioPlayerDatasourceProvider, getAudioQualityUserPreferenceUseCaseProvider, saveAudioQualityUserPreferenceUseCaseProvider);
  }

  /**
   * Constructs an AudioViewModel directly from ready-made dependencies without consulting any
   * provider; arguments are forwarded positionally in the same order get supplies them.
   */
  public static AudioViewModel newInstance(AudioServiceHandler audioServiceHandler,
      GetNextAndPreviousEpisodeUseCase gnapeuc, SavePlayBackEpisodeUseCase spbeuc,
      PlayedEpisodeUseCase peuc, EpisodeOrder episodeOrder, AppState appState,
      StickyPlayerStore stickyPlayerStore, AudioPlayerDatasource audioPlayerDatasource,
      GetAudioQualityUserPreferenceUseCase gaqupuc, SaveAudioQualityUserPreferenceUseCase saqupuc) {
    return new AudioViewModel(audioServiceHandler, gnapeuc, spbeuc, peuc, episodeOrder, appState, stickyPlayerStore, audioPlayerDatasource, gaqupuc, saqupuc);
  }
}
