/*
 * Builds SaveDeviceDataUseCase objects for Dagger from a LocalDataSource rather than a repository.
 * The provider is only stored at construction; get() fetches the data source from it and hands it
 * to newInstance, so every call yields a new use case.
 */
package com.bravalor.domain.users;

import com.bravalor.data.datasource.authentication.local.LocalDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SaveDeviceDataUseCase_Factory implements Factory<SaveDeviceDataUseCase> {
  private final Provider<LocalDataSource> localDataSourceProvider;

  public SaveDeviceDataUseCase_Factory(Provider<LocalDataSource> localDataSourceProvider) {
    this.localDataSourceProvider = localDataSourceProvider;
  }

  @Override
  public SaveDeviceDataUseCase get() {
    return newInstance(localDataSourceProvider.get());
  }

  public static SaveDeviceDataUseCase_Factory create(
      Provider<LocalDataSource> localDataSourceProvider) {
    return new SaveDeviceDataUseCase_Factory(localDataSourceProvider);
  }

  public static SaveDeviceDataUseCase newInstance(LocalDataSource localDataSource) {
    return new SaveDeviceDataUseCase(localDataSource);
  }
}
