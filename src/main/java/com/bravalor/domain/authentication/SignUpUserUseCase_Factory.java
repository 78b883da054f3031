/*
 * Produces SignUpUserUseCase instances backed by an AuthenticationRepository. get() resolves the
 * stored provider at call time and passes the repository to newInstance, which constructs a new
 * use case on every call.
 */
package com.bravalor.domain.authentication;

import com.bravalor.data.repository.authentication.AuthenticationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SignUpUserUseCase_Factory implements Factory<SignUpUserUseCase> {
  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  public SignUpUserUseCase_Factory(
      Provider<AuthenticationRepository> authenticationRepositoryProvider) {
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
  }

  @Override
  public SignUpUserUseCase get() {
    return newInstance(authenticationRepositoryProvider.get());
  }

  public static SignUpUserUseCase_Factory create(
      Provider<AuthenticationRepository> authenticationRepositoryProvider) {
    return new SignUpUserUseCase_Factory(authenticationRepositoryProvider);
  }

  /**
   * Static path that needs no provider, only an already-resolved repository.
   */
  public static SignUpUserUseCase newInstance(
      AuthenticationRepository authenticationRepository) {
    return new SignUpUserUseCase(authenticationRepository);
  }
}
