/*
 * Provides PurchaseHistoryRepositoryImp by pairing a purchase-history remote data source with the
 * shared LocalDataSource. get() resolves both Providers at call time and forwards the results to
 * newInstance, which alone calls the constructor. create() packages the Providers into a factory
 * instance.
 */
package com.bravalor.data.repository.purchasehistory;

import com.bravalor.data.datasource.authentication.local.LocalDataSource;
import com.bravalor.data.datasource.purchasehistory.remote.PurchaseHistoryRemoteDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PurchaseHistoryRepositoryImp_Factory implements Factory<PurchaseHistoryRepositoryImp> {
  /**
   * Holds the remote source, even though its name lacks the "remote" that the matching fields in
   * the other repository factories carry.
   */
  private final Provider<PurchaseHistoryRemoteDataSource> dataSourceProvider;

  private final Provider<LocalDataSource> localDataSourceProvider;

  public PurchaseHistoryRepositoryImp_Factory(
      Provider<PurchaseHistoryRemoteDataSource> dataSourceProvider,
      Provider<LocalDataSource> localDataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
    this.localDataSourceProvider = localDataSourceProvider;
  }

  @Override
  public PurchaseHistoryRepositoryImp get() {
    // Every call resolves both Providers, remote first, and returns a new repository object.
    return newInstance(dataSourceProvider.get(), localDataSourceProvider.get());
  }

  public static PurchaseHistoryRepositoryImp_Factory create(
      Provider<PurchaseHistoryRemoteDataSource> dataSourceProvider,
      Provider<LocalDataSource> localDataSourceProvider) {
    return new PurchaseHistoryRepositoryImp_Factory(dataSourceProvider, localDataSourceProvider);
  }

  public static PurchaseHistoryRepositoryImp newInstance(
      PurchaseHistoryRemoteDataSource dataSource, LocalDataSource localDataSource) {
    return new PurchaseHistoryRepositoryImp(dataSource, localDataSource);
  }
}
