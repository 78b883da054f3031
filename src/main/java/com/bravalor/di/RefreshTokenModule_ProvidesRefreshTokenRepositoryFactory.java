/*
 * Supplies a RefreshTokenRepository built from a remote RefreshTokenDataSource and a
 * LocalDataSource. get() resolves both providers and passes them to the static
 * providesRefreshTokenRepository, which delegates to RefreshTokenModule.INSTANCE and fails on a
 * null result. Java evaluates arguments left to right, so the remote provider is resolved before
 * the local one. The data-source type is the one
 * RefreshTokenModule_ProvidesRefreshTokenDataSourceFactory yields.
 */
package com.bravalor.di;

import com.bravalor.data.datasource.authentication.local.LocalDataSource;
import com.bravalor.data.datasource.refreshtoken.remote.RefreshTokenDataSource;
import com.bravalor.data.repository.refreshtoken.RefreshTokenRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} for {@link RefreshTokenRepository} class creation.
 * (matched with {@link RefreshTokenModule}.)
 */
public final class RefreshTokenModule_ProvidesRefreshTokenRepositoryFactory implements Factory<RefreshTokenRepository> {
  private final Provider<RefreshTokenDataSource> refreshTokenDataSourceProvider;

  private final Provider<LocalDataSource> localDataSourceProvider;

  public RefreshTokenModule_ProvidesRefreshTokenRepositoryFactory(
      Provider<RefreshTokenDataSource> refreshTokenDataSourceProvider,
      Provider<LocalDataSource> localDataSourceProvider) {
    this.refreshTokenDataSourceProvider = refreshTokenDataSourceProvider;
    this.localDataSourceProvider = localDataSourceProvider;
  }

  /**
   * Nothing is cached here: every call resolves both providers again and invokes the module method
   * once more.
   */
  @Override
  public RefreshTokenRepository get() {
    return providesRefreshTokenRepository(refreshTokenDataSourceProvider.get(), localDataSourceProvider.get());
  }

  public static RefreshTokenModule_ProvidesRefreshTokenRepositoryFactory create(
      Provider<RefreshTokenDataSource> refreshTokenDataSourceProvider,
      Provider<LocalDataSource> localDataSourceProvider) {
    return new RefreshTokenModule_ProvidesRefreshTokenRepositoryFactory(refreshTokenDataSourceProvider, localDataSourceProvider);
  }

  /**
   * Argument order must match the module method: remote source first, local source second.
   */
  public static RefreshTokenRepository providesRefreshTokenRepository(
      RefreshTokenDataSource refreshTokenDataSource, LocalDataSource localDataSource) {
    return Preconditions.checkNotNullFromProvides(RefreshTokenModule.INSTANCE.providesRefreshTokenRepository(refreshTokenDataSource, localDataSource));
  }
}
