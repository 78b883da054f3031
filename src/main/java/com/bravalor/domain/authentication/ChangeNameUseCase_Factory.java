/*
 * Builds a ChangeNameUseCase from a UsersRepository and a LocalDataSource, each fetched from its
 * own provider. Every get() resolves the repository first and the local data source second, then
 * calls newInstance, which constructs a new use case, so the factory keeps no instance of its own.
 */
package com.bravalor.domain.authentication;

import com.bravalor.data.datasource.authentication.local.LocalDataSource;
import com.bravalor.data.repository.users.UsersRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChangeNameUseCase_Factory implements Factory<ChangeNameUseCase> {
  private final Provider<UsersRepository> usersRepositoryProvider;

  private final Provider<LocalDataSource> localDataSourceProvider;

  public ChangeNameUseCase_Factory(Provider<UsersRepository> usersRepositoryProvider,
      Provider<LocalDataSource> localDataSourceProvider) {
    this.usersRepositoryProvider = usersRepositoryProvider;
    this.localDataSourceProvider = localDataSourceProvider;
  }

  @Override
  public ChangeNameUseCase get() {
    return newInstance(usersRepositoryProvider.get(), localDataSourceProvider.get());
  }

  public static ChangeNameUseCase_Factory create(Provider<UsersRepository> usersRepositoryProvider,
      Provider<LocalDataSource> localDataSourceProvider) {
    return new ChangeNameUseCase_Factory(usersRepositoryProvider, localDataSourceProvider);
  }

  /**
   * Takes already-resolved dependencies in the same order as the use case constructor, so it can
   * build a use case without any provider.
   */
  public static ChangeNameUseCase newInstance(UsersRepository usersRepository,
      LocalDataSource localDataSource) {
    return new ChangeNameUseCase(usersRepository, localDataSource);
  }
}
