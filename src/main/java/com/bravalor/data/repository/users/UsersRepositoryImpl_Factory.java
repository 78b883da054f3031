/*
 * Provides UsersRepositoryImpl from a users remote data source and the shared LocalDataSource.
 * get() draws one value from each Provider and hands them to newInstance, which calls the
 * constructor, and create() builds the factory from Providers.
 */
package com.bravalor.data.repository.users;

import com.bravalor.data.datasource.authentication.local.LocalDataSource;
import com.bravalor.data.datasource.users.remote.UsersRemoteDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UsersRepositoryImpl_Factory implements Factory<UsersRepositoryImpl> {
  private final Provider<UsersRemoteDataSource> dataSourceProvider;

  private final Provider<LocalDataSource> localDataSourceProvider;

  public UsersRepositoryImpl_Factory(Provider<UsersRemoteDataSource> dataSourceProvider,
      Provider<LocalDataSource> localDataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
    this.localDataSourceProvider = localDataSourceProvider;
  }

  @Override
  public UsersRepositoryImpl get() {
    // The remote source goes first and the local second, matching newInstance; each call yields a
    // separate repository object, so this factory never reuses one on its own.
    return newInstance(dataSourceProvider.get(), localDataSourceProvider.get());
  }

  public static UsersRepositoryImpl_Factory create(
      Provider<UsersRemoteDataSource> dataSourceProvider,
      Provider<LocalDataSource> localDataSourceProvider) {
    return new UsersRepositoryImpl_Factory(dataSourceProvider, localDataSourceProvider);
  }

  public static UsersRepositoryImpl newInstance(UsersRemoteDataSource dataSource,
      LocalDataSource localDataSource) {
    return new UsersRepositoryImpl(dataSource, localDataSource);
  }
}
