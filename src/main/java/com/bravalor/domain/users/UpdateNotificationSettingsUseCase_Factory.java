/*
 * Produces UpdateNotificationSettingsUseCase objects for Dagger. create() wraps a UsersRepository
 * provider, get() reads that provider once per call and passes the result to newInstance, and
 * newInstance constructs the use case, so callers already holding a repository can skip the
 * provider.
 */
package com.bravalor.domain.users;

import com.bravalor.data.repository.users.UsersRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateNotificationSettingsUseCase_Factory implements Factory<UpdateNotificationSettingsUseCase> {
  private final Provider<UsersRepository> usersRepositoryProvider;

  public UpdateNotificationSettingsUseCase_Factory(
      Provider<UsersRepository> usersRepositoryProvider) {
    this.usersRepositoryProvider = usersRepositoryProvider;
  }

  /**
   * Each call returns a distinct object; whether the repository is shared depends on the provider.
   */
  @Override
  public UpdateNotificationSettingsUseCase get() {
    return newInstance(usersRepositoryProvider.get());
  }

  public static UpdateNotificationSettingsUseCase_Factory create(
      Provider<UsersRepository> usersRepositoryProvider) {
    return new UpdateNotificationSettingsUseCase_Factory(usersRepositoryProvider);
  }

  public static UpdateNotificationSettingsUseCase newInstance(
      UsersRepository usersRepository) {
    return new UpdateNotificationSettingsUseCase(usersRepository);
  }
}
