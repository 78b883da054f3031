/*
 * Wraps an OkHttpClient from its Provider into a Retrofit through
 * AppModule.INSTANCE.provideRawRetrofit. The raw, regular and refresh-token client factories all
 * produce the same OkHttpClient type, so which client arrives depends on how this Provider is
 * bound.
 */
package com.bravalor.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class AppModule_ProvideRawRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> httpClientProvider;

  public AppModule_ProvideRawRetrofitFactory(Provider<OkHttpClient> httpClientProvider) {
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public Retrofit get() {
    return provideRawRetrofit(httpClientProvider.get());
  }

  public static AppModule_ProvideRawRetrofitFactory create(
      Provider<OkHttpClient> httpClientProvider) {
    return new AppModule_ProvideRawRetrofitFactory(httpClientProvider);
  }

  public static Retrofit provideRawRetrofit(OkHttpClient httpClient) {
    // Rejects a null Retrofit from the module method with an exception.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideRawRetrofit(httpClient));
  }
}
