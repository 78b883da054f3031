/*
 * Fills four fields of an existing HomeActivity: an audio service handler, app state, deep link
 * handler and episode session URL interceptor. create() or the constructor stores one provider per
 * field; injectMembers then reads each provider once and writes the values through the static
 * inject methods, which assign the activity's fields directly, so those fields must stay visible
 * to this package. The activity must already exist, and its fields stay unset until injectMembers
 * runs.
 */
package com.bravalor.presenter;

import com.bravalor.presenter.service.audio.AudioServiceHandler;
import com.bravalor.presenter.service.deeplink.DeepLink;
import com.bravalor.presenter.ui.home.viewmodels.video.EpisodeSessionUrlInterceptor;
import com.bravalor.utilities.AppState;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
  private final Provider<AudioServiceHandler> audioServiceHandlerProvider;

  private final Provider<AppState> appStateProvider;

  private final Provider<DeepLink> deepLinkProvider;

  private final Provider<EpisodeSessionUrlInterceptor> episodeSessionUrlInterceptorProvider;

  public HomeActivity_MembersInjector(Provider<AudioServiceHandler> audioServiceHandlerProvider,
      Provider<AppState> appStateProvider, Provider<DeepLink> deepLinkProvider,
      Provider<EpisodeSessionUrlInterceptor> episodeSessionUrlInterceptorProvider) {
    this.audioServiceHandlerProvider = audioServiceHandlerProvider;
    this.appStateProvider = appStateProvider;
    this.deepLinkProvider = deepLinkProvider;
    this.episodeSessionUrlInterceptorProvider = episodeSessionUrlInterceptorProvider;
  }

  public static MembersInjector<HomeActivity> create(
      Provider<AudioServiceHandler> audioServiceHandlerProvider,
      Provider<AppState> appStateProvider, Provider<DeepLink> deepLinkProvider,
      Provider<EpisodeSessionUrlInterceptor> episodeSessionUrlInterceptorProvider) {
    return new HomeActivity_MembersInjector(audioServiceHandlerProvider, appStateProvider, deepLinkProvider, episodeSessionUrlInterceptorProvider);
  }

  /**
   * Assigns fields in a fixed order; each call fetches new values from the providers, so injecting
   * the same activity twice may replace the earlier objects.
   */
  @Override
  public void injectMembers(HomeActivity instance) {
    injectAudioServiceHandler(instance, audioServiceHandlerProvider.get());
    injectAppState(instance, appStateProvider.get());
    injectDeepLink(instance, deepLinkProvider.get());
    injectEpisodeSessionUrlInterceptor(instance, episodeSessionUrlInterceptorProvider.get());
  }

  /**
   * Each static setter writes one field and can be called on its own to set a value without any
   * provider.
   */
  public static void injectAudioServiceHandler(HomeActivity instance,
      AudioServiceHandler audioServiceHandler) {
    instance.audioServiceHandler = audioServiceHandler;
  }

  public static void injectAppState(HomeActivity instance, AppState appState) {
    instance.appState = appState;
  }

  public static void injectDeepLink(HomeActivity instance, DeepLink deepLink) {
    instance.deepLink = deepLink;
  }

  public static void injectEpisodeSessionUrlInterceptor(HomeActivity instance,
      EpisodeSessionUrlInterceptor episodeSessionUrlInterceptor) {
    instance.episodeSessionUrlInterceptor = episodeSessionUrlInterceptor;
  }
}
