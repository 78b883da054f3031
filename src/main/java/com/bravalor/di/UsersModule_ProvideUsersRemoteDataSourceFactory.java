/*
 * Supplies a UsersRemoteDataSource that draws on two network interfaces, a UserApi and a
 * ProfileApi. get() resolves them in that order. The static provideUsersRemoteDataSource passes
 * them to UsersModule.INSTANCE.provideUsersRemoteDataSource and throws NullPointerException if it
 * returns null.
 */
package com.bravalor.di;

import com.bravalor.data.datasource.users.remote.UsersRemoteDataSource;
import com.bravalor.network.api.profile.ProfileApi;
import com.bravalor.network.api.profile.UserApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} for {@link UsersRemoteDataSource} class creation.
 * (matched with {@link UsersModule}.)
 */
public final class UsersModule_ProvideUsersRemoteDataSourceFactory implements Factory<UsersRemoteDataSource> {
  /**
   * The same UserApi type is also taken by the purchase-history and subscriptions remote source
   * factories.
   */
  private final Provider<UserApi> userApiProvider;

  private final Provider<ProfileApi> profileApiProvider;

  public UsersModule_ProvideUsersRemoteDataSourceFactory(Provider<UserApi> userApiProvider,
      Provider<ProfileApi> profileApiProvider) {
    this.userApiProvider = userApiProvider;
    this.profileApiProvider = profileApiProvider;
  }

  @Override
  public UsersRemoteDataSource get() {
    return provideUsersRemoteDataSource(userApiProvider.get(), profileApiProvider.get());
  }

  public static UsersModule_ProvideUsersRemoteDataSourceFactory create(
      Provider<UserApi> userApiProvider, Provider<ProfileApi> profileApiProvider) {
    return new UsersModule_ProvideUsersRemoteDataSourceFactory(userApiProvider, profileApiProvider);
  }

  /**
   * Argument order is userApi then profileApi, mirroring the module method.
   */
  public static UsersRemoteDataSource provideUsersRemoteDataSource(UserApi userApi,
      ProfileApi profileApi) {
    return Preconditions.checkNotNullFromProvides(UsersModule.INSTANCE.provideUsersRemoteDataSource(userApi, profileApi));
  }
}
