/*
 * Produces UpdatePublicProfileSettingUseCase objects for Dagger from two dependencies, a
 * UsersRepository and a LocalDataSource. Both providers are stored as given; get() reads each once
 * per call and forwards them to newInstance, which builds a new use case.
 */
package com.bravalor.domain.users;

import com.bravalor.data.datasource.authentication.local.LocalDataSource;
import com.bravalor.data.repository.users.UsersRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdatePublicProfileSettingUseCase_Factory implements Factory<UpdatePublicProfileSettingUseCase> {
  private final Provider<UsersRepository> usersRepositoryProvider;

  private final Provider<LocalDataSource> localDataSourceProvider;

  public UpdatePublicProfileSettingUseCase_Factory(
      Provider<UsersRepository> usersRepositoryProvider,
      Provider<LocalDataSource> localDataSourceProvider) {
    this.usersRepositoryProvider = usersRepositoryProvider;
    this.localDataSourceProvider = localDataSourceProvider;
  }

  @Override
  public UpdatePublicProfileSettingUseCase get() {
    // The repository is fetched before the local data source, and they reach the constructor in
    // that same order.
    return newInstance(usersRepositoryProvider.get(), localDataSourceProvider.get());
  }

  public static UpdatePublicProfileSettingUseCase_Factory create(
      Provider<UsersRepository> usersRepositoryProvider,
      Provider<LocalDataSource> localDataSourceProvider) {
    return new UpdatePublicProfileSettingUseCase_Factory(usersRepositoryProvider, localDataSourceProvider);
  }

  /**
   * Parameter order must match the use case constructor: repository first, then local data source.
   */
  public static UpdatePublicProfileSettingUseCase newInstance(UsersRepository usersRepository,
      LocalDataSource localDataSource) {
    return new UpdatePublicProfileSettingUseCase(usersRepository, localDataSource);
  }
}
