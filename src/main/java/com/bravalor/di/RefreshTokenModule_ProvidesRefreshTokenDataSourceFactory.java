/*
 * Supplies a RefreshTokenDataSource on demand: get() pulls a RefreshTokenApi from the stored
 * provider and hands it to the static providesRefreshTokenDataSource. That method asks the shared
 * RefreshTokenModule.INSTANCE to build the data source and rejects a null result.
 */
package com.bravalor.di;

import com.bravalor.data.datasource.refreshtoken.remote.RefreshTokenDataSource;
import com.bravalor.network.api.RefreshTokenApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} for {@link RefreshTokenDataSource} class creation.
 * (matched with {@link RefreshTokenModule}.)
 */
public final class RefreshTokenModule_ProvidesRefreshTokenDataSourceFactory implements Factory<RefreshTokenDataSource> {
  /**
   * Resolved only when get() runs, so each call asks this provider again rather than reusing an
   * api captured at construction.
   */
  private final Provider<RefreshTokenApi> refreshTokenApiProvider;

  public RefreshTokenModule_ProvidesRefreshTokenDataSourceFactory(
      Provider<RefreshTokenApi> refreshTokenApiProvider) {
    this.refreshTokenApiProvider = refreshTokenApiProvider;
  }

  @Override
  public RefreshTokenDataSource get() {
    return providesRefreshTokenDataSource(refreshTokenApiProvider.get());
  }

  public static RefreshTokenModule_ProvidesRefreshTokenDataSourceFactory create(
      Provider<RefreshTokenApi> refreshTokenApiProvider) {
    return new RefreshTokenModule_ProvidesRefreshTokenDataSourceFactory(refreshTokenApiProvider);
  }

  /**
   * Usable without a provider when the api is already in hand; throws NullPointerException if the
   * module method returns null.
   */
  public static RefreshTokenDataSource providesRefreshTokenDataSource(
      RefreshTokenApi refreshTokenApi) {
    return Preconditions.checkNotNullFromProvides(RefreshTokenModule.INSTANCE.providesRefreshTokenDataSource(refreshTokenApi));
  }
}
