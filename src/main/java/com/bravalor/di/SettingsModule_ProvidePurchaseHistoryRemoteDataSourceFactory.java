/*
 * Supplies a PurchaseHistoryRemoteDataSource by resolving a UserApi on each get() and passing it
 * through the static providePurchaseHistoryRemoteDataSource to
 * SettingsModule.INSTANCE.providePurchaseHistoryRemoteDataSource, which rejects a null result.
 */
package com.bravalor.di;

import com.bravalor.data.datasource.purchasehistory.remote.PurchaseHistoryRemoteDataSource;
import com.bravalor.network.api.profile.UserApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} for {@link PurchaseHistoryRemoteDataSource} class creation.
 * (matched with {@link SettingsModule}.)
 */
public final class SettingsModule_ProvidePurchaseHistoryRemoteDataSourceFactory implements Factory<PurchaseHistoryRemoteDataSource> {
  /**
   * The same UserApi type also feeds the subscriptions and users remote data source factories.
   */
  private final Provider<UserApi> userApiProvider;

  public SettingsModule_ProvidePurchaseHistoryRemoteDataSourceFactory(
      Provider<UserApi> userApiProvider) {
    this.userApiProvider = userApiProvider;
  }

  @Override
  public PurchaseHistoryRemoteDataSource get() {
    return providePurchaseHistoryRemoteDataSource(userApiProvider.get());
  }

  public static SettingsModule_ProvidePurchaseHistoryRemoteDataSourceFactory create(
      Provider<UserApi> userApiProvider) {
    return new SettingsModule_ProvidePurchaseHistoryRemoteDataSourceFactory(userApiProvider);
  }

  /**
   * Feeds the repository factory in this module with its remote source; throws
   * NullPointerException if the module returns null.
   */
  public static PurchaseHistoryRemoteDataSource providePurchaseHistoryRemoteDataSource(
      UserApi userApi) {
    return Preconditions.checkNotNullFromProvides(SettingsModule.INSTANCE.providePurchaseHistoryRemoteDataSource(userApi));
  }
}
