/*
 * Supplies a SubscriptionsRemoteDataSource that needs two network interfaces, a BravaLorApi and a
 * UserApi. get() resolves them in that order. The static provideSubscriptionsRemoteDataSource
 * hands them to SubscriptionModule.INSTANCE and throws NullPointerException when the module
 * returns null.
 */
package com.bravalor.di;

import com.bravalor.data.datasource.subscriptions.remote.SubscriptionsRemoteDataSource;
import com.bravalor.network.api.BravaLorApi;
import com.bravalor.network.api.profile.UserApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} for {@link SubscriptionsRemoteDataSource} class creation.
 * (matched with {@link SubscriptionModule}.)
 */
public final class SubscriptionModule_ProvideSubscriptionsRemoteDataSourceFactory implements Factory<SubscriptionsRemoteDataSource> {
  /**
   * A general BravaLorApi, distinct from the UserApi below; swapping the two providers in the
   * constructor would not compile, since their types differ.
   */
  private final Provider<BravaLorApi> apiProvider;

  private final Provider<UserApi> userApiProvider;

  public SubscriptionModule_ProvideSubscriptionsRemoteDataSourceFactory(
      Provider<BravaLorApi> apiProvider, Provider<UserApi> userApiProvider) {
    this.apiProvider = apiProvider;
    this.userApiProvider = userApiProvider;
  }

  @Override
  public SubscriptionsRemoteDataSource get() {
    return provideSubscriptionsRemoteDataSource(apiProvider.get(), userApiProvider.get());
  }

  public static SubscriptionModule_ProvideSubscriptionsRemoteDataSourceFactory create(
      Provider<BravaLorApi> apiProvider, Provider<UserApi> userApiProvider) {
    return new SubscriptionModule_ProvideSubscriptionsRemoteDataSourceFactory(apiProvider, userApiProvider);
  }

  /**
   * Its output is the remote source that SubscriptionModule_ProvideSubscriptionsRepositoryFactory
   * takes.
   */
  public static SubscriptionsRemoteDataSource provideSubscriptionsRemoteDataSource(
      BravaLorApi api, UserApi userApi) {
    return Preconditions.checkNotNullFromProvides(SubscriptionModule.INSTANCE.provideSubscriptionsRemoteDataSource(api, userApi));
  }
}
