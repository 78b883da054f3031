/*
 * Supplies PurchaseHistoryRemoteDataSourceImp objects to Dagger: get takes a UserApi from its
 * provider, and newInstance builds a new data source around it. This factory keeps no instance
 * between calls.
 */
package com.bravalor.data.datasource.purchasehistory.remote;

import com.bravalor.network.api.profile.UserApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PurchaseHistoryRemoteDataSourceImp_Factory implements Factory<PurchaseHistoryRemoteDataSourceImp> {
  private final Provider<UserApi> userApiProvider;

  public PurchaseHistoryRemoteDataSourceImp_Factory(Provider<UserApi> userApiProvider) {
    this.userApiProvider = userApiProvider;
  }

  @Override
  public PurchaseHistoryRemoteDataSourceImp get() {
    return newInstance(userApiProvider.get());
  }

  public static PurchaseHistoryRemoteDataSourceImp_Factory create(
      Provider<UserApi> userApiProvider) {
    return new PurchaseHistoryRemoteDataSourceImp_Factory(userApiProvider);
  }

  /**
   * Direct path for callers that already hold a UserApi, skipping the provider.
   */
  public static PurchaseHistoryRemoteDataSourceImp newInstance(UserApi userApi) {
    return new PurchaseHistoryRemoteDataSourceImp(userApi);
  }
}
