/*
 * Builds a ChangeEmailUseCase from a UsersRepository taken from its provider. get() fetches the
 * repository at call time and passes it to newInstance, which constructs a new use case on every
 * call, so this factory caches nothing.
 */
package com.bravalor.domain.authentication;

import com.bravalor.data.repository.users.UsersRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChangeEmailUseCase_Factory implements Factory<ChangeEmailUseCase> {
  private final Provider<UsersRepository> usersRepositoryProvider;

  public ChangeEmailUseCase_Factory(Provider<UsersRepository> usersRepositoryProvider) {
    this.usersRepositoryProvider = usersRepositoryProvider;
  }

  @Override
  public ChangeEmailUseCase get() {
    return newInstance(usersRepositoryProvider.get());
  }

  public static ChangeEmailUseCase_Factory create(Provider<UsersRepository> usersRepositoryProvider) {
    return new ChangeEmailUseCase_Factory(usersRepositoryProvider);
  }

  /**
   * Lets callers that already hold a repository build the use case without a provider.
   */
  public static ChangeEmailUseCase newInstance(UsersRepository usersRepository) {
    return new ChangeEmailUseCase(usersRepository);
  }
}
