/*
 * Builds SendEmailResetPasswordUseCase instances that depend only on an AuthenticationRepository.
 * The constructor stores the provider without resolving it. Each get() fetches a repository from
 * it and passes that to newInstance, which returns a new use case per call.
 */
package com.bravalor.domain.authentication;

import com.bravalor.data.repository.authentication.AuthenticationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SendEmailResetPasswordUseCase_Factory implements Factory<SendEmailResetPasswordUseCase> {
  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  public SendEmailResetPasswordUseCase_Factory(
      Provider<AuthenticationRepository> authenticationRepositoryProvider) {
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
  }

  @Override
  public SendEmailResetPasswordUseCase get() {
    return newInstance(authenticationRepositoryProvider.get());
  }

  public static SendEmailResetPasswordUseCase_Factory create(
      Provider<AuthenticationRepository> authenticationRepositoryProvider) {
    return new SendEmailResetPasswordUseCase_Factory(authenticationRepositoryProvider);
  }

  /**
   * Builds the use case directly from a repository the caller already holds, bypassing the
   * provider.
   */
  public static SendEmailResetPasswordUseCase newInstance(
      AuthenticationRepository authenticationRepository) {
    return new SendEmailResetPasswordUseCase(authenticationRepository);
  }
}
