/*
 * Supplies a PurchaseHistoryRepository that combines a PurchaseHistoryRemoteDataSource with a
 * LocalDataSource. get() resolves the remote provider and then the local one, and passes both to
 * the static providePurchaseHistoryRepository. That method delegates to SettingsModule.INSTANCE
 * and throws NullPointerException if the module returns null.
 */
package com.bravalor.di;

import com.bravalor.data.datasource.authentication.local.LocalDataSource;
import com.bravalor.data.datasource.purchasehistory.remote.PurchaseHistoryRemoteDataSource;
import com.bravalor.data.repository.purchasehistory.PurchaseHistoryRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} for {@link PurchaseHistoryRepository} class creation.
 * (matched with {@link SettingsModule}.)
 */
public final class SettingsModule_ProvidePurchaseHistoryRepositoryFactory implements Factory<PurchaseHistoryRepository> {
  /**
   * Holds the type that SettingsModule_ProvidePurchaseHistoryRemoteDataSourceFactory yields from a
   * UserApi.
   */
  private final Provider<PurchaseHistoryRemoteDataSource> dataSourceProvider;

  /**
   * LocalDataSource also backs the refresh-token and subscriptions repositories, so all three pair
   * a remote source with the same local type.
   */
  private final Provider<LocalDataSource> localDataSourceProvider;

  public SettingsModule_ProvidePurchaseHistoryRepositoryFactory(
      Provider<PurchaseHistoryRemoteDataSource> dataSourceProvider,
      Provider<LocalDataSource> localDataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
    this.localDataSourceProvider = localDataSourceProvider;
  }

  @Override
  public PurchaseHistoryRepository get() {
    return providePurchaseHistoryRepository(dataSourceProvider.get(), localDataSourceProvider.get());
  }

  public static SettingsModule_ProvidePurchaseHistoryRepositoryFactory create(
      Provider<PurchaseHistoryRemoteDataSource> dataSourceProvider,
      Provider<LocalDataSource> localDataSourceProvider) {
    return new SettingsModule_ProvidePurchaseHistoryRepositoryFactory(dataSourceProvider, localDataSourceProvider);
  }

  /**
   * Order matters: remote source first, local second, as the module method expects.
   */
  public static PurchaseHistoryRepository providePurchaseHistoryRepository(
      PurchaseHistoryRemoteDataSource dataSource, LocalDataSource localDataSource) {
    return Preconditions.checkNotNullFromProvides(SettingsModule.INSTANCE.providePurchaseHistoryRepository(dataSource, localDataSource));
  }
}
