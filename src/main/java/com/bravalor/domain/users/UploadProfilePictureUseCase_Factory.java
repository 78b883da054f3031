/*
 * Supplies UploadProfilePictureUseCase objects to Dagger; get() draws a UsersRepository from the
 * stored provider and constructs a new use case with it through newInstance.
 */
package com.bravalor.domain.users;

import com.bravalor.data.repository.users.UsersRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UploadProfilePictureUseCase_Factory implements Factory<UploadProfilePictureUseCase> {
  private final Provider<UsersRepository> usersRepositoryProvider;

  public UploadProfilePictureUseCase_Factory(
      Provider<UsersRepository> usersRepositoryProvider) {
    this.usersRepositoryProvider = usersRepositoryProvider;
  }

  @Override
  public UploadProfilePictureUseCase get() {
    return newInstance(usersRepositoryProvider.get());
  }

  public static UploadProfilePictureUseCase_Factory create(
      Provider<UsersRepository> usersRepositoryProvider) {
    return new UploadProfilePictureUseCase_Factory(usersRepositoryProvider);
  }

  /**
   * Static builder used by get(); it can also be called with a repository directly, without any
   * provider.
   */
  public static UploadProfilePictureUseCase newInstance(UsersRepository usersRepository) {
    return new UploadProfilePictureUseCase(usersRepository);
  }
}
