/*
 * Supplies a SubscriptionsRepository from a SubscriptionsRemoteDataSource and a LocalDataSource.
 * get() resolves the remote provider before the local one and passes both to the static
 * provideSubscriptionsRepository. That method calls
 * SubscriptionModule.INSTANCE.provideSubscriptionsRepository and raises NullPointerException on a
 * null result.
 */
package com.bravalor.di;

import com.bravalor.data.datasource.authentication.local.LocalDataSource;
import com.bravalor.data.datasource.subscriptions.remote.SubscriptionsRemoteDataSource;
import com.bravalor.data.repository.subscriptions.SubscriptionsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} for {@link SubscriptionsRepository} class creation.
 * (matched with {@link SubscriptionModule}.)
 */
public final class SubscriptionModule_ProvideSubscriptionsRepositoryFactory implements Factory<SubscriptionsRepository> {
  /**
   * Holds the type that SubscriptionModule_ProvideSubscriptionsRemoteDataSourceFactory builds from
   * a BravaLorApi and a UserApi.
   */
  private final Provider<SubscriptionsRemoteDataSource> remoteDataSourceProvider;

  private final Provider<LocalDataSource> localDataSourceProvider;

  public SubscriptionModule_ProvideSubscriptionsRepositoryFactory(
      Provider<SubscriptionsRemoteDataSource> remoteDataSourceProvider,
      Provider<LocalDataSource> localDataSourceProvider) {
    this.remoteDataSourceProvider = remoteDataSourceProvider;
    this.localDataSourceProvider = localDataSourceProvider;
  }

  /**
   * Nothing is cached here: each call resolves both providers again and invokes the module method
   * once more.
   */
  @Override
  public SubscriptionsRepository get() {
    return provideSubscriptionsRepository(remoteDataSourceProvider.get(), localDataSourceProvider.get());
  }

  public static SubscriptionModule_ProvideSubscriptionsRepositoryFactory create(
      Provider<SubscriptionsRemoteDataSource> remoteDataSourceProvider,
      Provider<LocalDataSource> localDataSourceProvider) {
    return new SubscriptionModule_ProvideSubscriptionsRepositoryFactory(remoteDataSourceProvider, localDataSourceProvider);
  }

  /**
   * Direct entry point when both sources are already resolved; the remote source comes first.
   */
  public static SubscriptionsRepository provideSubscriptionsRepository(
      SubscriptionsRemoteDataSource remoteDataSource, LocalDataSource localDataSource) {
    return Preconditions.checkNotNullFromProvides(SubscriptionModule.INSTANCE.provideSubscriptionsRepository(remoteDataSource, localDataSource));
  }
}
