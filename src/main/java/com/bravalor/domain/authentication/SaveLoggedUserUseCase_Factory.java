/*
 * Supplies SaveLoggedUserUseCase objects that depend on a LocalDataSource. Each get() resolves the
 * stored provider and hands the result to newInstance, which constructs a new use case.
 */
package com.bravalor.domain.authentication;

import com.bravalor.data.datasource.authentication.local.LocalDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SaveLoggedUserUseCase_Factory implements Factory<SaveLoggedUserUseCase> {
  private final Provider<LocalDataSource> localDataSourceProvider;

  public SaveLoggedUserUseCase_Factory(Provider<LocalDataSource> localDataSourceProvider) {
    this.localDataSourceProvider = localDataSourceProvider;
  }

  @Override
  public SaveLoggedUserUseCase get() {
    return newInstance(localDataSourceProvider.get());
  }

  public static SaveLoggedUserUseCase_Factory create(
      Provider<LocalDataSource> localDataSourceProvider) {
    return new SaveLoggedUserUseCase_Factory(localDataSourceProvider);
  }

  /**
   * For callers that already hold a LocalDataSource and need no provider.
   */
  public static SaveLoggedUserUseCase newInstance(LocalDataSource localDataSource) {
    return new SaveLoggedUserUseCase(localDataSource);
  }
}
