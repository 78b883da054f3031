/*
 * Produces LoginUserUseCase instances that depend on an AuthenticationRepository. get() fetches
 * the repository from the stored provider and passes it to newInstance, which constructs a new use
 * case each call.
 */
package com.bravalor.domain.authentication;

import com.bravalor.data.repository.authentication.AuthenticationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginUserUseCase_Factory implements Factory<LoginUserUseCase> {
  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  public LoginUserUseCase_Factory(
      Provider<AuthenticationRepository> authenticationRepositoryProvider) {
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
  }

  @Override
  public LoginUserUseCase get() {
    return newInstance(authenticationRepositoryProvider.get());
  }

  public static LoginUserUseCase_Factory create(
      Provider<AuthenticationRepository> authenticationRepositoryProvider) {
    return new LoginUserUseCase_Factory(authenticationRepositoryProvider);
  }

  /**
   * Static path for callers that already hold a repository; it skips the provider entirely.
   */
  public static LoginUserUseCase newInstance(
      AuthenticationRepository authenticationRepository) {
    return new LoginUserUseCase(authenticationRepository);
  }
}
