/*
 * Produces a Retrofit by passing an OkHttpClient from its Provider to
 * AppModule.INSTANCE.provideRegularRetrofit. It has the same shape as the raw and refresh-token
 * Retrofit factories, and only the module method it calls sets it apart.
 */
package com.bravalor.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class AppModule_ProvideRegularRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> httpClientProvider;

  public AppModule_ProvideRegularRetrofitFactory(Provider<OkHttpClient> httpClientProvider) {
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public Retrofit get() {
    return provideRegularRetrofit(httpClientProvider.get());
  }

  public static AppModule_ProvideRegularRetrofitFactory create(
      Provider<OkHttpClient> httpClientProvider) {
    return new AppModule_ProvideRegularRetrofitFactory(httpClientProvider);
  }

  public static Retrofit provideRegularRetrofit(OkHttpClient httpClient) {
    // checkNotNullFromProvides throws if the module method yields null.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideRegularRetrofit(httpClient));
  }
}
