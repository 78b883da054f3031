package com.bravalor.di;

import com.bravalor.data.datasource.authentication.remote.AuthenticationRemoteDataSource;
import com.bravalor.network.api.BravaLorApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Wraps BravaLorApi into an AuthenticationRemoteDataSource. Only the provider is held, so the
 * api is looked up on each get() rather than at construction.
 */
public final class AuthenticationModule_ProvideRemoteDataSourceFactory implements Factory<AuthenticationRemoteDataSource> {
  private final Provider<BravaLorApi> apiProvider;

  public AuthenticationModule_ProvideRemoteDataSourceFactory(Provider<BravaLorApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public AuthenticationRemoteDataSource get() {
    return provideRemoteDataSource(apiProvider.get());
  }

  public static AuthenticationModule_ProvideRemoteDataSourceFactory create(
      Provider<BravaLorApi> apiProvider) {
    return new AuthenticationModule_ProvideRemoteDataSourceFactory(apiProvider);
  }

  /**
   * A null data source from the module throws NullPointerException.
   */
  public static AuthenticationRemoteDataSource provideRemoteDataSource(BravaLorApi api) {
    return Preconditions.checkNotNullFromProvides(AuthenticationModule.INSTANCE.provideRemoteDataSource(api));
  }
}
