/*
 * Builds RetrieveLoggedUserFlowUseCase instances backed by a LocalDataSource. The constructor
 * stores only the provider. get() resolves it on each call, and newInstance returns a new use case
 * wrapping that data source.
 */
package com.bravalor.domain.authentication;

import com.bravalor.data.datasource.authentication.local.LocalDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RetrieveLoggedUserFlowUseCase_Factory implements Factory<RetrieveLoggedUserFlowUseCase> {
  private final Provider<LocalDataSource> localDataSourceProvider;

  public RetrieveLoggedUserFlowUseCase_Factory(
      Provider<LocalDataSource> localDataSourceProvider) {
    this.localDataSourceProvider = localDataSourceProvider;
  }

  @Override
  public RetrieveLoggedUserFlowUseCase get() {
    return newInstance(localDataSourceProvider.get());
  }

  public static RetrieveLoggedUserFlowUseCase_Factory create(
      Provider<LocalDataSource> localDataSourceProvider) {
    return new RetrieveLoggedUserFlowUseCase_Factory(localDataSourceProvider);
  }

  /**
   * Skips the provider, for callers that already hold a LocalDataSource.
   */
  public static RetrieveLoggedUserFlowUseCase newInstance(LocalDataSource localDataSource) {
    return new RetrieveLoggedUserFlowUseCase(localDataSource);
  }
}
