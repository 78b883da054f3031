package com.bravalor.data.datasource.authentication.remote;

import com.bravalor.network.api.BravaLorApi;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() asks the provider for a BravaLorApi and wraps it in a fresh
 * AuthenticationRemoteDataSourceImpl; no instance is kept here.
 */
public final class AuthenticationRemoteDataSourceImpl_Factory implements Factory<AuthenticationRemoteDataSourceImpl> {
  private final Provider<BravaLorApi> apiProvider;

  public AuthenticationRemoteDataSourceImpl_Factory(Provider<BravaLorApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public AuthenticationRemoteDataSourceImpl get() {
    return newInstance(apiProvider.get());
  }

  public static AuthenticationRemoteDataSourceImpl_Factory create(
      Provider<BravaLorApi> apiProvider) {
    return new AuthenticationRemoteDataSourceImpl_Factory(apiProvider);
  }

  /**
   * Lets callers construct with an api they already hold.
   */
  public static AuthenticationRemoteDataSourceImpl newInstance(BravaLorApi api) {
    return new AuthenticationRemoteDataSourceImpl(api);
  }
}
