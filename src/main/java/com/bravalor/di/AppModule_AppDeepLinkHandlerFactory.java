/*
 * Supplies a DeepLink by passing an AppState from its Provider to
 * AppModule.INSTANCE.appDeepLinkHandler. get() resolves the AppState on each call, and
 * appDeepLinkHandler can also be called directly with an AppState already in hand.
 */
package com.bravalor.di;

import com.bravalor.presenter.service.deeplink.DeepLink;
import com.bravalor.utilities.AppState;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_AppDeepLinkHandlerFactory implements Factory<DeepLink> {
  private final Provider<AppState> appStateProvider;

  public AppModule_AppDeepLinkHandlerFactory(Provider<AppState> appStateProvider) {
    this.appStateProvider = appStateProvider;
  }

  @Override
  public DeepLink get() {
    return appDeepLinkHandler(appStateProvider.get());
  }

  public static AppModule_AppDeepLinkHandlerFactory create(Provider<AppState> appStateProvider) {
    return new AppModule_AppDeepLinkHandlerFactory(appStateProvider);
  }

  public static DeepLink appDeepLinkHandler(AppState appState) {
    // checkNotNullFromProvides throws if the module method returns null, so a null DeepLink fails
    // here rather than where it is used.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.appDeepLinkHandler(appState));
  }
}
