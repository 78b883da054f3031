/*
 * Supplies RetrieveLoggedUserUseCase objects that depend on a LocalDataSource. get() pulls the
 * data source from the stored provider at call time and passes it to newInstance, which constructs
 * a new use case every time.
 */
package com.bravalor.domain.authentication;

import com.bravalor.data.datasource.authentication.local.LocalDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RetrieveLoggedUserUseCase_Factory implements Factory<RetrieveLoggedUserUseCase> {
  private final Provider<LocalDataSource> localDataSourceProvider;

  public RetrieveLoggedUserUseCase_Factory(Provider<LocalDataSource> localDataSourceProvider) {
    this.localDataSourceProvider = localDataSourceProvider;
  }

  @Override
  public RetrieveLoggedUserUseCase get() {
    return newInstance(localDataSourceProvider.get());
  }

  public static RetrieveLoggedUserUseCase_Factory create(
      Provider<LocalDataSource> localDataSourceProvider) {
    return new RetrieveLoggedUserUseCase_Factory(localDataSourceProvider);
  }

  /**
   * Builds the use case straight from a resolved data source, with no provider involved.
   */
  public static RetrieveLoggedUserUseCase newInstance(LocalDataSource localDataSource) {
    return new RetrieveLoggedUserUseCase(localDataSource);
  }
}
