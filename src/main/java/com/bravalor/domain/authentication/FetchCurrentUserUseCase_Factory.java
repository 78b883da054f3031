/*
 * Builds a FetchCurrentUserUseCase from three dependencies: an AuthenticationRepository, a
 * LocalDataSource and an AppState. Each one comes from its own provider, which is stored at
 * construction and resolved only when get() runs, in the order repository, local data source, app
 * state. newInstance passes the three values to the use case constructor in that same order and
 * returns a new use case per call, so nothing is cached in the factory.
 */
package com.bravalor.domain.authentication;

import com.bravalor.data.datasource.authentication.local.LocalDataSource;
import com.bravalor.data.repository.authentication.AuthenticationRepository;
import com.bravalor.utilities.AppState;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FetchCurrentUserUseCase_Factory implements Factory<FetchCurrentUserUseCase> {
  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<LocalDataSource> localDataSourceProvider;

  private final Provider<AppState> appStateProvider;

  public FetchCurrentUserUseCase_Factory(
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<LocalDataSource> localDataSourceProvider, Provider<AppState> appStateProvider) {
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.localDataSourceProvider = localDataSourceProvider;
    this.appStateProvider = appStateProvider;
  }

  @Override
  public FetchCurrentUserUseCase get() {
    // Arguments are evaluated left to right. If one provider throws, the providers after it are
    // not resolved and no use case is built.
    return newInstance(authenticationRepositoryProvider.get(), localDataSourceProvider.get(), appStateProvider.get());
  }

  public static FetchCurrentUserUseCase_Factory create(
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<LocalDataSource> localDataSourceProvider, Provider<AppState> appStateProvider) {
    return new FetchCurrentUserUseCase_Factory(authenticationRepositoryProvider, localDataSourceProvider, appStateProvider);
  }

  public static FetchCurrentUserUseCase newInstance(
      AuthenticationRepository authenticationRepository, LocalDataSource localDataSource,
      AppState appState) {
    return new FetchCurrentUserUseCase(authenticationRepository, localDataSource, appState);
  }
}
