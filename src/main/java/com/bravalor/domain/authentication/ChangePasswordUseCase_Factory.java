/*
 * Creates ChangePasswordUseCase instances wired to an AuthenticationRepository. The constructor
 * only stores the provider and resolves nothing. The repository is fetched each time get() runs,
 * and newInstance then makes a new use case on every call.
 */
package com.bravalor.domain.authentication;

import com.bravalor.data.repository.authentication.AuthenticationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChangePasswordUseCase_Factory implements Factory<ChangePasswordUseCase> {
  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  public ChangePasswordUseCase_Factory(
      Provider<AuthenticationRepository> authenticationRepositoryProvider) {
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
  }

  @Override
  public ChangePasswordUseCase get() {
    return newInstance(authenticationRepositoryProvider.get());
  }

  /**
   * Static entry point that wraps the provider, the same as calling the constructor.
   */
  public static ChangePasswordUseCase_Factory create(
      Provider<AuthenticationRepository> authenticationRepositoryProvider) {
    return new ChangePasswordUseCase_Factory(authenticationRepositoryProvider);
  }

  public static ChangePasswordUseCase newInstance(
      AuthenticationRepository authenticationRepository) {
    return new ChangePasswordUseCase(authenticationRepository);
  }
}
