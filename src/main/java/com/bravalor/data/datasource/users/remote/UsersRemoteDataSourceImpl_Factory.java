/*
 * Supplies UsersRemoteDataSourceImpl objects to Dagger, each combining a UserApi and a ProfileApi.
 * get resolves both providers, and newInstance constructs a new data source from them. No built
 * object is kept in this factory.
 */
package com.bravalor.data.datasource.users.remote;

import com.bravalor.network.api.profile.ProfileApi;
import com.bravalor.network.api.profile.UserApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UsersRemoteDataSourceImpl_Factory implements Factory<UsersRemoteDataSourceImpl> {
  private final Provider<UserApi> userApiProvider;

  private final Provider<ProfileApi> profileApiProvider;

  public UsersRemoteDataSourceImpl_Factory(Provider<UserApi> userApiProvider,
      Provider<ProfileApi> profileApiProvider) {
    this.userApiProvider = userApiProvider;
    this.profileApiProvider = profileApiProvider;
  }

  @Override
  public UsersRemoteDataSourceImpl get() {
    // UserApi is resolved before ProfileApi; if the UserApi provider throws, the ProfileApi
    // provider is never asked.
    return newInstance(userApiProvider.get(), profileApiProvider.get());
  }

  public static UsersRemoteDataSourceImpl_Factory create(Provider<UserApi> userApiProvider,
      Provider<ProfileApi> profileApiProvider) {
    return new UsersRemoteDataSourceImpl_Factory(userApiProvider, profileApiProvider);
  }

  public static UsersRemoteDataSourceImpl newInstance(UserApi userApi, ProfileApi profileApi) {
    return new UsersRemoteDataSourceImpl(userApi, profileApi);
  }
}
