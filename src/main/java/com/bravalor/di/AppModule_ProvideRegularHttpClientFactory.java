/*
 * Builds the regular OkHttpClient by passing an Authenticator from its Provider to
 * AppModule.INSTANCE.provideRegularHttpClient. Its inputs match the raw client factory exactly,
 * and only the module method called differs. Any difference between the two clients therefore
 * comes from those methods.
 */
package com.bravalor.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Authenticator;
import okhttp3.OkHttpClient;

public final class AppModule_ProvideRegularHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<Authenticator> bravaLorAuthenticatorProvider;

  public AppModule_ProvideRegularHttpClientFactory(
      Provider<Authenticator> bravaLorAuthenticatorProvider) {
    this.bravaLorAuthenticatorProvider = bravaLorAuthenticatorProvider;
  }

  @Override
  public OkHttpClient get() {
    // The Authenticator is resolved on each call, and every call asks the module for a client
    // again.
    return provideRegularHttpClient(bravaLorAuthenticatorProvider.get());
  }

  public static AppModule_ProvideRegularHttpClientFactory create(
      Provider<Authenticator> bravaLorAuthenticatorProvider) {
    return new AppModule_ProvideRegularHttpClientFactory(bravaLorAuthenticatorProvider);
  }

  public static OkHttpClient provideRegularHttpClient(Authenticator bravaLorAuthenticator) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideRegularHttpClient(bravaLorAuthenticator));
  }
}
