/*
 * Supplies DeleteLoggedUserUseCase objects backed by a LocalDataSource. The constructor only
 * stores the provider. Each get() resolves it, and newInstance builds a new use case around the
 * result.
 */
package com.bravalor.domain.authentication;

import com.bravalor.data.datasource.authentication.local.LocalDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeleteLoggedUserUseCase_Factory implements Factory<DeleteLoggedUserUseCase> {
  private final Provider<LocalDataSource> localDataSourceProvider;

  public DeleteLoggedUserUseCase_Factory(Provider<LocalDataSource> localDataSourceProvider) {
    this.localDataSourceProvider = localDataSourceProvider;
  }

  @Override
  public DeleteLoggedUserUseCase get() {
    return newInstance(localDataSourceProvider.get());
  }

  public static DeleteLoggedUserUseCase_Factory create(
      Provider<LocalDataSource> localDataSourceProvider) {
    return new DeleteLoggedUserUseCase_Factory(localDataSourceProvider);
  }

  /**
   * Usable without a provider when the caller already holds a LocalDataSource.
   */
  public static DeleteLoggedUserUseCase newInstance(LocalDataSource localDataSource) {
    return new DeleteLoggedUserUseCase(localDataSource);
  }
}
