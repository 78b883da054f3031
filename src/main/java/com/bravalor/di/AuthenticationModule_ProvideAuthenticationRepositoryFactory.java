/*
 * Supplies an AuthenticationRepository built from three dependencies: a remote data source, a
 * local data source and a TokenManager. The constructor only stores their providers, and nothing
 * is resolved until get(), which fetches all three and hands them to the module's
 * provideAuthenticationRepository. A null repository from the module is rejected with a
 * NullPointerException.
 */
package com.bravalor.di;

import com.bravalor.data.base.TokenManager;
import com.bravalor.data.datasource.authentication.local.LocalDataSource;
import com.bravalor.data.datasource.authentication.remote.AuthenticationRemoteDataSource;
import com.bravalor.data.repository.authentication.AuthenticationRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AuthenticationModule_ProvideAuthenticationRepositoryFactory implements Factory<AuthenticationRepository> {
  private final Provider<AuthenticationRemoteDataSource> remoteDataSourceProvider;

  private final Provider<LocalDataSource> localDataSourceProvider;

  private final Provider<TokenManager> tokenManagerProvider;

  public AuthenticationModule_ProvideAuthenticationRepositoryFactory(
      Provider<AuthenticationRemoteDataSource> remoteDataSourceProvider,
      Provider<LocalDataSource> localDataSourceProvider,
      Provider<TokenManager> tokenManagerProvider) {
    this.remoteDataSourceProvider = remoteDataSourceProvider;
    this.localDataSourceProvider = localDataSourceProvider;
    this.tokenManagerProvider = tokenManagerProvider;
  }

  @Override
  public AuthenticationRepository get() {
    // Java evaluates arguments left to right, so the remote source is fetched first; if any
    // provider throws, the later ones are not called and no repository is built.
    return provideAuthenticationRepository(remoteDataSourceProvider.get(), localDataSourceProvider.get(), tokenManagerProvider.get());
  }

  public static AuthenticationModule_ProvideAuthenticationRepositoryFactory create(
      Provider<AuthenticationRemoteDataSource> remoteDataSourceProvider,
      Provider<LocalDataSource> localDataSourceProvider,
      Provider<TokenManager> tokenManagerProvider) {
    return new AuthenticationModule_ProvideAuthenticationRepositoryFactory(remoteDataSourceProvider, localDataSourceProvider, tokenManagerProvider);
  }

  /**
   * Lets a caller that already holds the three instances build the repository without going
   * through providers.
   */
  public static AuthenticationRepository provideAuthenticationRepository(
      AuthenticationRemoteDataSource remoteDataSource, LocalDataSource localDataSource,
      TokenManager tokenManager) {
    return Preconditions.checkNotNullFromProvides(AuthenticationModule.INSTANCE.provideAuthenticationRepository(remoteDataSource, localDataSource, tokenManager));
  }
}
