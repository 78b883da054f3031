/*
 * Builds GoogleAuthClient objects for injection by passing the SignInClient from the stored
 * provider to the GoogleAuthClient constructor. newInstance does the same with a client the caller
 * supplies.
 */
package com.bravalor.presenter.ui.authentication.components;

import com.google.android.gms.auth.api.identity.SignInClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GoogleAuthClient_Factory implements Factory<GoogleAuthClient> {
  private final Provider<SignInClient> oneTapClientProvider;

  public GoogleAuthClient_Factory(Provider<SignInClient> oneTapClientProvider) {
    this.oneTapClientProvider = oneTapClientProvider;
  }

  @Override
  public GoogleAuthClient get() {
    // The provider is consulted on every get, and each call constructs a new GoogleAuthClient.
    return newInstance(oneTapClientProvider.get());
  }

  public static GoogleAuthClient_Factory create(Provider<SignInClient> oneTapClientProvider) {
    return new GoogleAuthClient_Factory(oneTapClientProvider);
  }

  public static GoogleAuthClient newInstance(SignInClient oneTapClient) {
    return new GoogleAuthClient(oneTapClient);
  }
}
