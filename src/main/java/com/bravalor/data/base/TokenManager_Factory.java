/*
 * Builds TokenManager objects for Dagger: get asks the LocalDataSource provider for a value and
 * passes it to newInstance, which constructs a new TokenManager on every call.
 */
package com.bravalor.data.base;

import com.bravalor.data.datasource.authentication.local.LocalDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TokenManager_Factory implements Factory<TokenManager> {
  private final Provider<LocalDataSource> localDataSourceProvider;

  public TokenManager_Factory(Provider<LocalDataSource> localDataSourceProvider) {
    this.localDataSourceProvider = localDataSourceProvider;
  }

  @Override
  public TokenManager get() {
    return newInstance(localDataSourceProvider.get());
  }

  public static TokenManager_Factory create(Provider<LocalDataSource> localDataSourceProvider) {
    return new TokenManager_Factory(localDataSourceProvider);
  }

  /**
   * Usable without a provider when the caller already holds a LocalDataSource.
   */
  public static TokenManager newInstance(LocalDataSource localDataSource) {
    return new TokenManager(localDataSource);
  }
}
