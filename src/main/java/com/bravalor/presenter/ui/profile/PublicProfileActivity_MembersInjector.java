/*
 * Fills the appState, audioServiceHandler and deepLink fields of a PublicProfileActivity from
 * three providers. The injectMembers method fetches each value and assigns it through the matching
 * static inject method, in the order app state, audio handler, deep link. The static methods can
 * also be called on their own to set a single field. The fields must be visible to this package
 * for the direct assignments to compile.
 */
package com.bravalor.presenter.ui.profile;

import com.bravalor.presenter.service.audio.AudioServiceHandler;
import com.bravalor.presenter.service.deeplink.DeepLink;
import com.bravalor.utilities.AppState;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PublicProfileActivity_MembersInjector implements MembersInjector<PublicProfileActivity> {
  private final Provider<AppState> appStateProvider;

  private final Provider<AudioServiceHandler> audioServiceHandlerProvider;

  private final Provider<DeepLink> deepLinkProvider;

  public PublicProfileActivity_MembersInjector(Provider<AppState> appStateProvider,
      Provider<AudioServiceHandler> audioServiceHandlerProvider,
      Provider<DeepLink> deepLinkProvider) {
    this.appStateProvider = appStateProvider;
    this.audioServiceHandlerProvider = audioServiceHandlerProvider;
    this.deepLinkProvider = deepLinkProvider;
  }

  public static MembersInjector<PublicProfileActivity> create(
      Provider<AppState> appStateProvider, Provider<AudioServiceHandler> audioServiceHandlerProvider,
      Provider<DeepLink> deepLinkProvider) {
    return new PublicProfileActivity_MembersInjector(appStateProvider, audioServiceHandlerProvider, deepLinkProvider);
  }

  @Override
  public void injectMembers(PublicProfileActivity instance) {
    // Each provider is called once per injectMembers call. The activity's fields hold these values
    // only after this method returns, so any activity code that reads them must run after
    // injection.
    injectAppState(instance, appStateProvider.get());
    injectAudioServiceHandler(instance, audioServiceHandlerProvider.get());
    injectDeepLink(instance, deepLinkProvider.get());
  }

  public static void injectAppState(PublicProfileActivity instance, AppState appState) {
    instance.appState = appState;
  }

  public static void injectAudioServiceHandler(PublicProfileActivity instance,
      AudioServiceHandler audioServiceHandler) {
    instance.audioServiceHandler = audioServiceHandler;
  }

  public static void injectDeepLink(PublicProfileActivity instance, DeepLink deepLink) {
    instance.deepLink = deepLink;
  }
}
