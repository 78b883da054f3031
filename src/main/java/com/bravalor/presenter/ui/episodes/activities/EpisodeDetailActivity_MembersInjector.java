/*
 * Fills four fields of an EpisodeDetailActivity that already exists. injectMembers asks each
 * stored provider for a value and hands it to a static setter that writes the matching field
 * directly. The setters run in a fixed order: app state, audio service handler, deep link, then
 * session URL interceptor. Each setter can also be called on its own. A null instance fails with a
 * NullPointerException at the first assignment.
 */
package com.bravalor.presenter.ui.episodes.activities;

import com.bravalor.presenter.service.audio.AudioServiceHandler;
import com.bravalor.presenter.service.deeplink.DeepLink;
import com.bravalor.presenter.ui.home.viewmodels.video.EpisodeSessionUrlInterceptor;
import com.bravalor.utilities.AppState;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EpisodeDetailActivity_MembersInjector implements MembersInjector<EpisodeDetailActivity> {
  private final Provider<AppState> appStateProvider;

  private final Provider<AudioServiceHandler> audioServiceHandlerProvider;

  private final Provider<DeepLink> deepLinkProvider;

  private final Provider<EpisodeSessionUrlInterceptor> episodeSessionUrlInterceptorProvider;

  public EpisodeDetailActivity_MembersInjector(Provider<AppState> appStateProvider,
      Provider<AudioServiceHandler> audioServiceHandlerProvider,
      Provider<DeepLink> deepLinkProvider,
      Provider<EpisodeSessionUrlInterceptor> episodeSessionUrlInterceptorProvider) {
    this.appStateProvider = appStateProvider;
    this.audioServiceHandlerProvider = audioServiceHandlerProvider;
    this.deepLinkProvider = deepLinkProvider;
    this.episodeSessionUrlInterceptorProvider = episodeSessionUrlInterceptorProvider;
  }

  /**
   * Returns the injector typed as the MembersInjector interface, so callers need only that
   * interface.
   */
  public static MembersInjector<EpisodeDetailActivity> create(Provider<AppState> appStateProvider,
      Provider<AudioServiceHandler> audioServiceHandlerProvider,
      Provider<DeepLink> deepLinkProvider,
      Provider<EpisodeSessionUrlInterceptor> episodeSessionUrlInterceptorProvider) {
    return new EpisodeDetailActivity_MembersInjector(appStateProvider, audioServiceHandlerProvider, deepLinkProvider, episodeSessionUrlInterceptorProvider);
  }

  @Override
  public void injectMembers(EpisodeDetailActivity instance) {
    // Each provider is asked once per injectMembers call, so injecting two activities asks every
    // provider twice. If a provider throws, the fields after it stay unset.
    injectAppState(instance, appStateProvider.get());
    injectAudioServiceHandler(instance, audioServiceHandlerProvider.get());
    injectDeepLink(instance, deepLinkProvider.get());
    injectEpisodeSessionUrlInterceptor(instance, episodeSessionUrlInterceptorProvider.get());
  }

  /**
   * This writes the field directly, so appState in EpisodeDetailActivity must stay visible to this
   * package. Making it private would stop this class from compiling, and the same holds for the
   * other three setters.
   */
  public static void injectAppState(EpisodeDetailActivity instance, AppState appState) {
    instance.appState = appState;
  }

  public static void injectAudioServiceHandler(EpisodeDetailActivity instance,
      AudioServiceHandler audioServiceHandler) {
    instance.audioServiceHandler = audioServiceHandler;
  }

  public static void injectDeepLink(EpisodeDetailActivity instance, DeepLink deepLink) {
    instance.deepLink = deepLink;
  }

  public static void injectEpisodeSessionUrlInterceptor(EpisodeDetailActivity instance,
      EpisodeSessionUrlInterceptor episodeSessionUrlInterceptor) {
    instance.episodeSessionUrlInterceptor = episodeSessionUrlInterceptor;
  }
}
