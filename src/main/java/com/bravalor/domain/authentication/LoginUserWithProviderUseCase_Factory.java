/*
 * Produces LoginUserWithProviderUseCase instances from an AuthenticationRepository supplied
 * through a provider. Nothing is resolved in the constructor. Each get() asks the provider for a
 * repository and builds a new use case around it through newInstance.
 */
package com.bravalor.domain.authentication;

import com.bravalor.data.repository.authentication.AuthenticationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginUserWithProviderUseCase_Factory implements Factory<LoginUserWithProviderUseCase> {
  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  public LoginUserWithProviderUseCase_Factory(
      Provider<AuthenticationRepository> authenticationRepositoryProvider) {
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
  }

  @Override
  public LoginUserWithProviderUseCase get() {
    return newInstance(authenticationRepositoryProvider.get());
  }

  /**
   * Same as calling the constructor; the factory reuses this one provider for every later get().
   */
  public static LoginUserWithProviderUseCase_Factory create(
      Provider<AuthenticationRepository> authenticationRepositoryProvider) {
    return new LoginUserWithProviderUseCase_Factory(authenticationRepositoryProvider);
  }

  public static LoginUserWithProviderUseCase newInstance(
      AuthenticationRepository authenticationRepository) {
    return new LoginUserWithProviderUseCase(authenticationRepository);
  }
}
