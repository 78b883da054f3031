/*
 * Creates UserLikedEpisodesPagingSourceFactory objects for Dagger. Construction only stores the
 * UsersRepository provider; get() reads from it on each call and hands the repository to
 * newInstance, so repeated get() calls give separate factory objects that share a repository only
 * if the provider returns the same one.
 */
package com.bravalor.domain.users.likes;

import com.bravalor.data.repository.users.UsersRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserLikedEpisodesPagingSourceFactory_Factory implements Factory<UserLikedEpisodesPagingSourceFactory> {
  private final Provider<UsersRepository> usersRepositoryProvider;

  public UserLikedEpisodesPagingSourceFactory_Factory(
      Provider<UsersRepository> usersRepositoryProvider) {
    this.usersRepositoryProvider = usersRepositoryProvider;
  }

  @Override
  public UserLikedEpisodesPagingSourceFactory get() {
    return newInstance(usersRepositoryProvider.get());
  }

  public static UserLikedEpisodesPagingSourceFactory_Factory create(
      Provider<UsersRepository> usersRepositoryProvider) {
    return new UserLikedEpisodesPagingSourceFactory_Factory(usersRepositoryProvider);
  }

  public static UserLikedEpisodesPagingSourceFactory newInstance(
      UsersRepository usersRepository) {
    return new UserLikedEpisodesPagingSourceFactory(usersRepository);
  }
}
