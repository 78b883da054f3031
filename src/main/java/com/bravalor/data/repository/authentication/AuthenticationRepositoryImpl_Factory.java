/*
 * Builds AuthenticationRepositoryImpl objects for Dagger from three Providers: a remote
 * authentication data source, the shared LocalDataSource and a TokenManager. The constructor only
 * stores the Providers, and nothing is resolved until get() runs. get() asks each Provider once
 * and passes the results to newInstance, the single place the repository constructor is called.
 * create() builds the factory from Providers, and newInstance lets a caller that already holds the
 * dependencies skip the Providers.
 */
package com.bravalor.data.repository.authentication;

import com.bravalor.data.base.TokenManager;
import com.bravalor.data.datasource.authentication.local.LocalDataSource;
import com.bravalor.data.datasource.authentication.remote.AuthenticationRemoteDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthenticationRepositoryImpl_Factory implements Factory<AuthenticationRepositoryImpl> {
  private final Provider<AuthenticationRemoteDataSource> remoteDataSourceProvider;

  private final Provider<LocalDataSource> localDataSourceProvider;

  private final Provider<TokenManager> tokenManagerProvider;

  public AuthenticationRepositoryImpl_Factory(
      Provider<AuthenticationRemoteDataSource> remoteDataSourceProvider,
      Provider<LocalDataSource> localDataSourceProvider,
      Provider<TokenManager> tokenManagerProvider) {
    this.remoteDataSourceProvider = remoteDataSourceProvider;
    this.localDataSourceProvider = localDataSourceProvider;
    this.tokenManagerProvider = tokenManagerProvider;
  }

  @Override
  public AuthenticationRepositoryImpl get() {
    // The Providers are read in the order remote, local, token, which matches newInstance, and
    // every call constructs a new repository.
    return newInstance(remoteDataSourceProvider.get(), localDataSourceProvider.get(), tokenManagerProvider.get());
  }

  public static AuthenticationRepositoryImpl_Factory create(
      Provider<AuthenticationRemoteDataSource> remoteDataSourceProvider,
      Provider<LocalDataSource> localDataSourceProvider,
      Provider<TokenManager> tokenManagerProvider) {
    return new AuthenticationRepositoryImpl_Factory(remoteDataSourceProvider, localDataSourceProvider, tokenManagerProvider);
  }

  public static AuthenticationRepositoryImpl newInstance(
      AuthenticationRemoteDataSource remoteDataSource, LocalDataSource localDataSource,
      TokenManager tokenManager) {
    return new AuthenticationRepositoryImpl(remoteDataSource, localDataSource, tokenManager);
  }
}
