/*
 * Supplies a TokenManager by passing a LocalDataSource from its Provider to
 * AppModule.INSTANCE.provideTokenManager. TokenManager is an input to both the authentication
 * repository factory and the Authenticator factory, and the repository factory also takes a
 * LocalDataSource directly.
 */
package com.bravalor.di;

import com.bravalor.data.base.TokenManager;
import com.bravalor.data.datasource.authentication.local.LocalDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideTokenManagerFactory implements Factory<TokenManager> {
  private final Provider<LocalDataSource> localDataSourceProvider;

  public AppModule_ProvideTokenManagerFactory(Provider<LocalDataSource> localDataSourceProvider) {
    this.localDataSourceProvider = localDataSourceProvider;
  }

  @Override
  public TokenManager get() {
    return provideTokenManager(localDataSourceProvider.get());
  }

  public static AppModule_ProvideTokenManagerFactory create(
      Provider<LocalDataSource> localDataSourceProvider) {
    return new AppModule_ProvideTokenManagerFactory(localDataSourceProvider);
  }

  public static TokenManager provideTokenManager(LocalDataSource localDataSource) {
    // A null TokenManager from the module method raises an exception here, before it can reach
    // those consumers.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideTokenManager(localDataSource));
  }
}
