/*
 * Creates UserCommentsPagingSourceFactory objects for Dagger: the constructor keeps a
 * UsersRepository provider, and each get() call fetches a repository from it and passes it to
 * newInstance, which returns a new instance.
 */
package com.bravalor.domain.users.comments;

import com.bravalor.data.repository.users.UsersRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserCommentsPagingSourceFactory_Factory implements Factory<UserCommentsPagingSourceFactory> {
  private final Provider<UsersRepository> usersRepositoryProvider;

  public UserCommentsPagingSourceFactory_Factory(
      Provider<UsersRepository> usersRepositoryProvider) {
    this.usersRepositoryProvider = usersRepositoryProvider;
  }

  @Override
  public UserCommentsPagingSourceFactory get() {
    return newInstance(usersRepositoryProvider.get());
  }

  public static UserCommentsPagingSourceFactory_Factory create(
      Provider<UsersRepository> usersRepositoryProvider) {
    return new UserCommentsPagingSourceFactory_Factory(usersRepositoryProvider);
  }

  /**
   * Direct builder that takes an already obtained repository; get() routes through it, so both
   * paths construct objects the same way.
   */
  public static UserCommentsPagingSourceFactory newInstance(UsersRepository usersRepository) {
    return new UserCommentsPagingSourceFactory(usersRepository);
  }
}
