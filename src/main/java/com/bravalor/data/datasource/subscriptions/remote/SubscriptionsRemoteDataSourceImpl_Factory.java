/*
 * Supplies SubscriptionsRemoteDataSourceImpl objects to Dagger, each built from a BravaLorApi and
 * a UserApi. The constructor and create only store the two providers. get resolves them, and
 * newInstance passes both values to a new data source, so nothing is cached here.
 */
package com.bravalor.data.datasource.subscriptions.remote;

import com.bravalor.network.api.BravaLorApi;
import com.bravalor.network.api.profile.UserApi;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * get() resolves the BravaLorApi before the UserApi; if both providers would fail, only the
 * BravaLorApi error is seen.
 */
public final class SubscriptionsRemoteDataSourceImpl_Factory implements Factory<SubscriptionsRemoteDataSourceImpl> {
  private final Provider<BravaLorApi> apiProvider;

  private final Provider<UserApi> userApiProvider;

  public SubscriptionsRemoteDataSourceImpl_Factory(Provider<BravaLorApi> apiProvider,
      Provider<UserApi> userApiProvider) {
    this.apiProvider = apiProvider;
    this.userApiProvider = userApiProvider;
  }

  @Override
  public SubscriptionsRemoteDataSourceImpl get() {
    return newInstance(apiProvider.get(), userApiProvider.get());
  }

  public static SubscriptionsRemoteDataSourceImpl_Factory create(
      Provider<BravaLorApi> apiProvider, Provider<UserApi> userApiProvider) {
    return new SubscriptionsRemoteDataSourceImpl_Factory(apiProvider, userApiProvider);
  }

  /**
   * Parameter order matches the data source constructor: the general BravaLorApi first, then the
   * UserApi.
   */
  public static SubscriptionsRemoteDataSourceImpl newInstance(BravaLorApi api,
      UserApi userApi) {
    return new SubscriptionsRemoteDataSourceImpl(api, userApi);
  }
}
