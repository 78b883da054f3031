/*
 * Builds the raw OkHttpClient by handing an Authenticator from its Provider to
 * AppModule.INSTANCE.provideRawHttpClient. It mirrors the regular client factory, which takes the
 * same single input but calls a different module method. Any difference between the two clients
 * therefore comes only from those module methods.
 */
package com.bravalor.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Authenticator;
import okhttp3.OkHttpClient;

public final class AppModule_ProvideRawHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<Authenticator> bravaLorAuthenticatorProvider;

  public AppModule_ProvideRawHttpClientFactory(
      Provider<Authenticator> bravaLorAuthenticatorProvider) {
    this.bravaLorAuthenticatorProvider = bravaLorAuthenticatorProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideRawHttpClient(bravaLorAuthenticatorProvider.get());
  }

  public static AppModule_ProvideRawHttpClientFactory create(
      Provider<Authenticator> bravaLorAuthenticatorProvider) {
    return new AppModule_ProvideRawHttpClientFactory(bravaLorAuthenticatorProvider);
  }

  public static OkHttpClient provideRawHttpClient(Authenticator bravaLorAuthenticator) {
    // A null client from the module method causes an exception here.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideRawHttpClient(bravaLorAuthenticator));
  }
}
