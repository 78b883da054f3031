/*
 * Wraps an OkHttpClient into the Retrofit returned by
 * AppModule.INSTANCE.provideRefreshTokenRetrofit, taking the client from a Provider on each get().
 * The refresh-token client factory in this package takes no Authenticator, unlike the raw and
 * regular client factories.
 */
package com.bravalor.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class AppModule_ProvideRefreshTokenRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> httpClientProvider;

  public AppModule_ProvideRefreshTokenRetrofitFactory(Provider<OkHttpClient> httpClientProvider) {
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public Retrofit get() {
    return provideRefreshTokenRetrofit(httpClientProvider.get());
  }

  public static AppModule_ProvideRefreshTokenRetrofitFactory create(
      Provider<OkHttpClient> httpClientProvider) {
    return new AppModule_ProvideRefreshTokenRetrofitFactory(httpClientProvider);
  }

  public static Retrofit provideRefreshTokenRetrofit(OkHttpClient httpClient) {
    // A null from the module method raises an exception instead of handing out a null Retrofit.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideRefreshTokenRetrofit(httpClient));
  }
}
