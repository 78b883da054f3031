/*
 * Wires subscriptions. The remote data source receives both BravaLorApi and UserApi, and the
 * repository combines it with the shared LocalDataSource. Both are @Singleton and returned as
 * their interfaces, so replacing an implementation needs a change here only.
 */
package com.bravalor.di

import com.bravalor.data.datasource.authentication.local.LocalDataSource
import com.bravalor.data.datasource.subscriptions.remote.SubscriptionsRemoteDataSource
import com.bravalor.data.datasource.subscriptions.remote.SubscriptionsRemoteDataSourceImpl
import com.bravalor.data.repository.subscriptions.SubscriptionsRepository
import com.bravalor.data.repository.subscriptions.SubscriptionsRepositoryImpl
import com.bravalor.network.api.BravaLorApi
import com.bravalor.network.api.profile.UserApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
object SubscriptionModule {

    @Provides
    @Singleton
    fun provideSubscriptionsRemoteDataSource(
        api: BravaLorApi,
        userApi: UserApi
    ): SubscriptionsRemoteDataSource {
        // Arguments are positional: the general API comes first and the user API second, matching
        // the implementation's constructor.
        return SubscriptionsRemoteDataSourceImpl(api, userApi)
    }

    @Provides
    @Singleton
    fun provideSubscriptionsRepository(
        remoteDataSource: SubscriptionsRemoteDataSource,
        localDataSource: LocalDataSource
    ): SubscriptionsRepository {
        return SubscriptionsRepositoryImpl(remoteDataSource, localDataSource)
    }
}
