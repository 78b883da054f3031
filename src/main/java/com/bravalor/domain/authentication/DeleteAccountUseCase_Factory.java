/*
 * Builds a DeleteAccountUseCase that depends on an AuthenticationRepository and an AppState. get()
 * resolves the repository provider and then the app-state provider. newInstance passes both to the
 * use case constructor in that order and produces a new use case per call. Whether the repository
 * and AppState are shared between use cases depends on how their providers are bound, not on this
 * factory.
 */
package com.bravalor.domain.authentication;

import com.bravalor.data.repository.authentication.AuthenticationRepository;
import com.bravalor.utilities.AppState;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeleteAccountUseCase_Factory implements Factory<DeleteAccountUseCase> {
  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<AppState> appStateProvider;

  public DeleteAccountUseCase_Factory(
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AppState> appStateProvider) {
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.appStateProvider = appStateProvider;
  }

  @Override
  public DeleteAccountUseCase get() {
    return newInstance(authenticationRepositoryProvider.get(), appStateProvider.get());
  }

  public static DeleteAccountUseCase_Factory create(
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<AppState> appStateProvider) {
    return new DeleteAccountUseCase_Factory(authenticationRepositoryProvider, appStateProvider);
  }

  public static DeleteAccountUseCase newInstance(
      AuthenticationRepository authenticationRepository, AppState appState) {
    return new DeleteAccountUseCase(authenticationRepository, appState);
  }
}
