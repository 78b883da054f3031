/*
 * Supplies RemoteAudioDatasource instances for Dagger. Each get asks the AudioServiceHandler
 * provider and then the GetEpisodeUseCase provider, and passes both to newInstance, which calls
 * the constructor in that same argument order. The create method only wraps the two providers, so
 * nothing is resolved until get runs.
 */
package com.bravalor.presenter.ui.home.viewmodels.audio.datasource;

import com.bravalor.domain.episodes.GetEpisodeUseCase;
import com.bravalor.presenter.service.audio.AudioServiceHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoteAudioDatasource_Factory implements Factory<RemoteAudioDatasource> {
  private final Provider<AudioServiceHandler> audioServiceHandlerProvider;

  private final Provider<GetEpisodeUseCase> getEpisodesUseCaseProvider;

  public RemoteAudioDatasource_Factory(Provider<AudioServiceHandler> audioServiceHandlerProvider,
      Provider<GetEpisodeUseCase> getEpisodesUseCaseProvider) {
    this.audioServiceHandlerProvider = audioServiceHandlerProvider;
    this.getEpisodesUseCaseProvider = getEpisodesUseCaseProvider;
  }

  @Override
  public RemoteAudioDatasource get() {
    // Both dependencies are resolved from their providers on each call. Two calls give two
    // separate datasource objects, which may still share scoped dependencies.
    return newInstance(audioServiceHandlerProvider.get(), getEpisodesUseCaseProvider.get());
  }

  public static RemoteAudioDatasource_Factory create(
      Provider<AudioServiceHandler> audioServiceHandlerProvider,
      Provider<GetEpisodeUseCase> getEpisodesUseCaseProvider) {
    return new RemoteAudioDatasource_Factory(audioServiceHandlerProvider, getEpisodesUseCaseProvider);
  }

  public static RemoteAudioDatasource newInstance(AudioServiceHandler audioServiceHandler,
      GetEpisodeUseCase getEpisodesUseCase) {
    return new RemoteAudioDatasource(audioServiceHandler, getEpisodesUseCase);
  }
}
