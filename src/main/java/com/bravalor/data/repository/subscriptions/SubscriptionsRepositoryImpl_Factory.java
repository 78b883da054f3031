/*
 * Provides SubscriptionsRepositoryImpl by pairing a subscriptions remote data source with the
 * shared LocalDataSource. Construction only stores the two Providers, and get() resolves them in
 * remote-then-local order. get() passes the results to newInstance, the sole caller of the
 * repository constructor, and create() builds this factory from Providers.
 */
package com.bravalor.data.repository.subscriptions;

import com.bravalor.data.datasource.authentication.local.LocalDataSource;
import com.bravalor.data.datasource.subscriptions.remote.SubscriptionsRemoteDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SubscriptionsRepositoryImpl_Factory implements Factory<SubscriptionsRepositoryImpl> {
  private final Provider<SubscriptionsRemoteDataSource> remoteDataSourceProvider;

  private final Provider<LocalDataSource> localDataSourceProvider;

  public SubscriptionsRepositoryImpl_Factory(
      Provider<SubscriptionsRemoteDataSource> remoteDataSourceProvider,
      Provider<LocalDataSource> localDataSourceProvider) {
    this.remoteDataSourceProvider = remoteDataSourceProvider;
    this.localDataSourceProvider = localDataSourceProvider;
  }

  @Override
  public SubscriptionsRepositoryImpl get() {
    // A new repository is built on each call, and the Providers decide whether the data sources
    // passed in are shared or fresh.
    return newInstance(remoteDataSourceProvider.get(), localDataSourceProvider.get());
  }

  public static SubscriptionsRepositoryImpl_Factory create(
      Provider<SubscriptionsRemoteDataSource> remoteDataSourceProvider,
      Provider<LocalDataSource> localDataSourceProvider) {
    return new SubscriptionsRepositoryImpl_Factory(remoteDataSourceProvider, localDataSourceProvider);
  }

  public static SubscriptionsRepositoryImpl newInstance(
      SubscriptionsRemoteDataSource remoteDataSource, LocalDataSource localDataSource) {
    return new SubscriptionsRepositoryImpl(remoteDataSource, localDataSource);
  }
}
