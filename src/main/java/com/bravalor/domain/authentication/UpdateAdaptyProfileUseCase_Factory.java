/*
 * Supplies new use case instances backed by a LocalDataSource. The constructor only stores the
 * provider. Each get() resolves it, and newInstance constructs a new use case around that data
 * source, so the factory holds no instance of its own.
 */
package com.bravalor.domain.authentication;

import com.bravalor.data.datasource.authentication.local.LocalDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateAdaptyProfileUseCase_Factory implements Factory<UpdateAdaptyProfileUseCase> {
  private final Provider<LocalDataSource> localDataSourceProvider;

  public UpdateAdaptyProfileUseCase_Factory(Provider<LocalDataSource> localDataSourceProvider) {
    this.localDataSourceProvider = localDataSourceProvider;
  }

  @Override
  public UpdateAdaptyProfileUseCase get() {
    return newInstance(localDataSourceProvider.get());
  }

  public static UpdateAdaptyProfileUseCase_Factory create(
      Provider<LocalDataSource> localDataSourceProvider) {
    return new UpdateAdaptyProfileUseCase_Factory(localDataSourceProvider);
  }

  /**
   * Builds the use case directly when the caller already holds a LocalDataSource.
   */
  public static UpdateAdaptyProfileUseCase newInstance(LocalDataSource localDataSource) {
    return new UpdateAdaptyProfileUseCase(localDataSource);
  }
}
