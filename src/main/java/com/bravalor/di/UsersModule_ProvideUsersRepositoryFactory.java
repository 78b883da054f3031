/*
 * Supplies a UsersRepository to the dependency graph by passing a remote users data source and a
 * local data source to the module method on UsersModule.INSTANCE. Each get() resolves both
 * providers, remote first and local second, then goes through the static provideUsersRepository,
 * which rejects a null result.
 */
package com.bravalor.di;

import com.bravalor.data.datasource.authentication.local.LocalDataSource;
import com.bravalor.data.datasource.users.remote.UsersRemoteDataSource;
import com.bravalor.data.repository.users.UsersRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UsersModule_ProvideUsersRepositoryFactory implements Factory<UsersRepository> {
  /**
   * Kept as a provider and resolved only inside get(), so each call uses whatever the provider
   * supplies at that moment.
   */
  private final Provider<UsersRemoteDataSource> remoteDataSourceProvider;

  private final Provider<LocalDataSource> localDataSourceProvider;

  public UsersModule_ProvideUsersRepositoryFactory(
      Provider<UsersRemoteDataSource> remoteDataSourceProvider,
      Provider<LocalDataSource> localDataSourceProvider) {
    this.remoteDataSourceProvider = remoteDataSourceProvider;
    this.localDataSourceProvider = localDataSourceProvider;
  }

  @Override
  public UsersRepository get() {
    return provideUsersRepository(remoteDataSourceProvider.get(), localDataSourceProvider.get());
  }

  public static UsersModule_ProvideUsersRepositoryFactory create(
      Provider<UsersRemoteDataSource> remoteDataSourceProvider,
      Provider<LocalDataSource> localDataSourceProvider) {
    return new UsersModule_ProvideUsersRepositoryFactory(remoteDataSourceProvider, localDataSourceProvider);
  }

  public static UsersRepository provideUsersRepository(
      UsersRemoteDataSource remoteDataSource, LocalDataSource localDataSource) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // callers never receive a null repository.
    return Preconditions.checkNotNullFromProvides(UsersModule.INSTANCE.provideUsersRepository(remoteDataSource, localDataSource));
  }
}
