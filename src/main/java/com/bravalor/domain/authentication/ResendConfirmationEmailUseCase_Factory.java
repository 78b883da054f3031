/*
 * Supplies ResendConfirmationEmailUseCase objects that depend only on an AuthenticationRepository.
 * The provider is kept as a field and resolved on each get(), so a use case receives whatever
 * repository the provider returns at that moment. newInstance then wraps it in a new use case.
 */
package com.bravalor.domain.authentication;

import com.bravalor.data.repository.authentication.AuthenticationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResendConfirmationEmailUseCase_Factory implements Factory<ResendConfirmationEmailUseCase> {
  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  public ResendConfirmationEmailUseCase_Factory(
      Provider<AuthenticationRepository> authenticationRepositoryProvider) {
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
  }

  @Override
  public ResendConfirmationEmailUseCase get() {
    return newInstance(authenticationRepositoryProvider.get());
  }

  public static ResendConfirmationEmailUseCase_Factory create(
      Provider<AuthenticationRepository> authenticationRepositoryProvider) {
    return new ResendConfirmationEmailUseCase_Factory(authenticationRepositoryProvider);
  }

  /**
   * Lets a caller build the use case directly from a repository it already has.
   */
  public static ResendConfirmationEmailUseCase newInstance(
      AuthenticationRepository authenticationRepository) {
    return new ResendConfirmationEmailUseCase(authenticationRepository);
  }
}
