/*
 * Supplies GetUserUseCase objects to Dagger: get() pulls a UsersRepository from the stored
 * provider and passes it to newInstance, which builds a new use case on each call.
 */
package com.bravalor.domain.users;

import com.bravalor.data.repository.users.UsersRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetUserUseCase_Factory implements Factory<GetUserUseCase> {
  private final Provider<UsersRepository> repoProvider;

  public GetUserUseCase_Factory(Provider<UsersRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public GetUserUseCase get() {
    return newInstance(repoProvider.get());
  }

  public static GetUserUseCase_Factory create(Provider<UsersRepository> repoProvider) {
    return new GetUserUseCase_Factory(repoProvider);
  }

  /**
   * Builds directly from a repository, with no provider involved.
   */
  public static GetUserUseCase newInstance(UsersRepository repo) {
    return new GetUserUseCase(repo);
  }
}
