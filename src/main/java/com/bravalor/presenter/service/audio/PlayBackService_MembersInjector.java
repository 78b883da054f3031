/*
 * Injects five collaborators into an existing PlayBackService: the audio service handler, the
 * categories, episodes and single-episode use cases, and the app state. The constructor stores one
 * provider per field. injectMembers then asks each provider for a value and hands it to the
 * matching static injector, which assigns the field directly. PlayBackService gets none of these
 * through its constructor, so the fields keep their default values until injectMembers runs.
 */
package com.bravalor.presenter.service.audio;

import com.bravalor.domain.episodes.GetCategoriesUseCase;
import com.bravalor.domain.episodes.GetEpisodeUseCase;
import com.bravalor.domain.episodes.GetEpisodesUseCase;
import com.bravalor.utilities.AppState;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class PlayBackService_MembersInjector implements MembersInjector<PlayBackService> {
  private final Provider<AudioServiceHandler> audioServiceHandlerProvider;

  private final Provider<GetCategoriesUseCase> getCategoriesUseCaseProvider;

  private final Provider<GetEpisodesUseCase> getEpisodesUseCaseProvider;

  private final Provider<GetEpisodeUseCase> getEpisodeUseCaseProvider;

  private final Provider<AppState> appStateProvider;

  /**
   * Providers are kept rather than values, so each injectMembers call resolves its dependencies
   * again, and it gets new instances unless the bindings are scoped.
   */
  public PlayBackService_MembersInjector(
      Provider<AudioServiceHandler> audioServiceHandlerProvider,
      Provider<GetCategoriesUseCase> getCategoriesUseCaseProvider,
      Provider<GetEpisodesUseCase> getEpisodesUseCaseProvider,
      Provider<GetEpisodeUseCase> getEpisodeUseCaseProvider, Provider<AppState> appStateProvider) {
    this.audioServiceHandlerProvider = audioServiceHandlerProvider;
    this.getCategoriesUseCaseProvider = getCategoriesUseCaseProvider;
    this.getEpisodesUseCaseProvider = getEpisodesUseCaseProvider;
    this.getEpisodeUseCaseProvider = getEpisodeUseCaseProvider;
    this.appStateProvider = appStateProvider;
  }

  public static MembersInjector<PlayBackService> create(
      Provider<AudioServiceHandler> audioServiceHandlerProvider,
      Provider<GetCategoriesUseCase> getCategoriesUseCaseProvider,
      Provider<GetEpisodesUseCase> getEpisodesUseCaseProvider,
      Provider<GetEpisodeUseCase> getEpisodeUseCaseProvider, Provider<AppState> appStateProvider) {
    return new PlayBackService_MembersInjector(audioServiceHandlerProvider, getCategoriesUseCaseProvider, getEpisodesUseCaseProvider, getEpisodeUseCaseProvider, appStateProvider);
  }

  @Override
  public void injectMembers(PlayBackService instance) {
    // The fields are set one at a time in this fixed order. If a provider throws, the fields
    // before it are already assigned and the ones after it keep their previous values.
    injectAudioServiceHandler(instance, audioServiceHandlerProvider.get());
    injectGetCategoriesUseCase(instance, getCategoriesUseCaseProvider.get());
    injectGetEpisodesUseCase(instance, getEpisodesUseCaseProvider.get());
    injectGetEpisodeUseCase(instance, getEpisodeUseCaseProvider.get());
    injectAppState(instance, appStateProvider.get());
  }

  /**
   * Each static injector writes straight to a field of PlayBackService, so those fields cannot be
   * private. The annotation records which field each injector targets.
   */
  @InjectedFieldSignature("com.bravalor.presenter.service.audio.PlayBackService.audioServiceHandler")
  public static void injectAudioServiceHandler(PlayBackService instance,
      AudioServiceHandler audioServiceHandler) {
    instance.audioServiceHandler = audioServiceHandler;
  }

  @InjectedFieldSignature("com.bravalor.presenter.service.audio.PlayBackService.getCategoriesUseCase")
  public static void injectGetCategoriesUseCase(PlayBackService instance,
      GetCategoriesUseCase getCategoriesUseCase) {
    instance.getCategoriesUseCase = getCategoriesUseCase;
  }

  @InjectedFieldSignature("com.bravalor.presenter.service.audio.PlayBackService.getEpisodesUseCase")
  public static void injectGetEpisodesUseCase(PlayBackService instance,
      GetEpisodesUseCase getEpisodesUseCase) {
    instance.getEpisodesUseCase = getEpisodesUseCase;
  }

  @InjectedFieldSignature("com.bravalor.presenter.service.audio.PlayBackService.getEpisodeUseCase")
  public static void injectGetEpisodeUseCase(PlayBackService instance,
      GetEpisodeUseCase getEpisodeUseCase) {
    instance.getEpisodeUseCase = getEpisodeUseCase;
  }

  @InjectedFieldSignature("com.bravalor.presenter.service.audio.PlayBackService.appState")
  public static void injectAppState(PlayBackService instance, AppState appState) {
    instance.appState = appState;
  }
}
