/*
 * Builds StickyPlayerStore instances for Dagger from five providers: a Context, an episode lookup,
 * a current-user fetch, a logged-user flow and an audio service handler. The constructor or
 * create() stores the providers, and get() resolves them and hands the results to newInstance,
 * which calls the store's constructor. No other state is kept between calls.
 */
package com.bravalor.presenter.ui.home;

import android.content.Context;

import com.bravalor.domain.authentication.FetchCurrentUserUseCase;
import com.bravalor.domain.authentication.RetrieveLoggedUserFlowUseCase;
import com.bravalor.domain.episodes.GetEpisodeUseCase;
import com.bravalor.presenter.service.audio.AudioServiceHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StickyPlayerStore_Factory implements Factory<StickyPlayerStore> {
  /**
   * Providers are held instead of resolved objects, so nothing is obtained until get() runs, and
   * each provider is queried again on every call.
   */
  private final Provider<Context> contextProvider;

  private final Provider<GetEpisodeUseCase> getEpisodeUseCaseProvider;

  private final Provider<FetchCurrentUserUseCase> fetchCurrentUserUseCaseProvider;

  private final Provider<RetrieveLoggedUserFlowUseCase> retrieveLoggedUserFlowUseCaseProvider;

  private final Provider<AudioServiceHandler> audioServiceHandlerProvider;

  public StickyPlayerStore_Factory(Provider<Context> contextProvider,
      Provider<GetEpisodeUseCase> getEpisodeUseCaseProvider,
      Provider<FetchCurrentUserUseCase> fetchCurrentUserUseCaseProvider,
      Provider<RetrieveLoggedUserFlowUseCase> retrieveLoggedUserFlowUseCaseProvider,
      Provider<AudioServiceHandler> audioServiceHandlerProvider) {
    this.contextProvider = contextProvider;
    this.getEpisodeUseCaseProvider = getEpisodeUseCaseProvider;
    this.fetchCurrentUserUseCaseProvider = fetchCurrentUserUseCaseProvider;
    this.retrieveLoggedUserFlowUseCaseProvider = retrieveLoggedUserFlowUseCaseProvider;
    this.audioServiceHandlerProvider = audioServiceHandlerProvider;
  }

  /**
   * Each call builds a new StickyPlayerStore and asks all five providers afresh, in
   * constructor-parameter order. Whether two stores share a dependency depends on how those
   * providers are scoped, not on this class.
   */
  @Override
  public StickyPlayerStore get() {
    return newInstance(contextProvider.get(), getEpisodeUseCaseProvider.get(), fetchCurrentUserUseCaseProvider.get(), retrieveLoggedUserFlowUseCaseProvider.get(), audioServiceHandlerProvider.get());
  }

  /**
   * Static equivalent of the constructor; it adds no caching, so two calls give two independent
   * factories over the same providers.
   */
  public static StickyPlayerStore_Factory create(Provider<Context> contextProvider,
      Provider<GetEpisodeUseCase> getEpisodeUseCaseProvider,
      Provider<FetchCurrentUserUseCase> fetchCurrentUserUseCaseProvider,
      Provider<RetrieveLoggedUserFlowUseCase> retrieveLoggedUserFlowUseCaseProvider,
      Provider<AudioServiceHandler> audioServiceHandlerProvider) {
    return new StickyPlayerStore_Factory(contextProvider, getEpisodeUseCaseProvider, fetchCurrentUserUseCaseProvider, retrieveLoggedUserFlowUseCaseProvider, audioServiceHandlerProvider);
  }

  /**
   * Arguments are passed by position to the StickyPlayerStore constructor. Reordering that
   * constructor's parameters needs the same reordering here and in get().
   */
  public static StickyPlayerStore newInstance(Context context, GetEpisodeUseCase getEpisodeUseCase,
      FetchCurrentUserUseCase fetchCurrentUserUseCase,
      RetrieveLoggedUserFlowUseCase retrieveLoggedUserFlowUseCase,
      AudioServiceHandler audioServiceHandler) {
    return new StickyPlayerStore(context, getEpisodeUseCase, fetchCurrentUserUseCase, retrieveLoggedUserFlowUseCase, audioServiceHandler);
  }
}
