/*
 * Builds LogoutUseCase instances from an AuthenticationRepository and an AppState, each obtained
 * from its own provider. get() resolves the repository before the app state, because Java
 * evaluates arguments left to right. newInstance hands both to the use case constructor, so every
 * call yields a new use case.
 */
package com.bravalor.domain.authentication;

import com.bravalor.data.repository.authentication.AuthenticationRepository;
import com.bravalor.utilities.AppState;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LogoutUseCase_Factory implements Factory<LogoutUseCase> {
  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<AppState> appStateProvider;

  public LogoutUseCase_Factory(Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AppState> appStateProvider) {
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.appStateProvider = appStateProvider;
  }

  @Override
  public LogoutUseCase get() {
    return newInstance(authenticationRepositoryProvider.get(), appStateProvider.get());
  }

  public static LogoutUseCase_Factory create(
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AppState> appStateProvider) {
    return new LogoutUseCase_Factory(authenticationRepositoryProvider, appStateProvider);
  }

  /**
   * The parameter order, repository then app state, matches the use case constructor it forwards
   * to.
   */
  public static LogoutUseCase newInstance(AuthenticationRepository authenticationRepository,
      AppState appState) {
    return new LogoutUseCase(authenticationRepository, appState);
  }
}
