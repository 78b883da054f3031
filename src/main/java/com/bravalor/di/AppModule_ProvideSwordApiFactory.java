/*
 * Bridges a Retrofit Provider to AppModule.INSTANCE.provideSwordApi, which returns a BravaLorApi.
 * get() resolves the Retrofit each time, and provideSwordApi can be called directly when a
 * Retrofit is already at hand.
 */
package com.bravalor.di;

import com.bravalor.network.api.BravaLorApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Supplies BravaLorApi from the injected Retrofit. That Retrofit's client and base URL govern
 * every call on this API.
 */
public final class AppModule_ProvideSwordApiFactory implements Factory<BravaLorApi> {
  /**
   * Resolved on every get(); which of the raw, regular or refresh-token Retrofits it yields
   * depends on the Provider passed to create().
   */
  private final Provider<Retrofit> retrofitProvider;

  public AppModule_ProvideSwordApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public BravaLorApi get() {
    return provideSwordApi(retrofitProvider.get());
  }

  public static AppModule_ProvideSwordApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new AppModule_ProvideSwordApiFactory(retrofitProvider);
  }

  public static BravaLorApi provideSwordApi(Retrofit retrofit) {
    // Throws if the module method returns null.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideSwordApi(retrofit));
  }
}
