/*
 * Wires the purchase-history layer. UserApi feeds a remote data source, and the repository pairs
 * that data source with the shared LocalDataSource. Both are singletons built by expression-bodied
 * providers, and callers see only the interfaces.
 */
package com.bravalor.di

import com.bravalor.data.datasource.authentication.local.LocalDataSource
import com.bravalor.data.datasource.purchasehistory.remote.PurchaseHistoryRemoteDataSource
import com.bravalor.data.datasource.purchasehistory.remote.PurchaseHistoryRemoteDataSourceImp
import com.bravalor.data.repository.purchasehistory.PurchaseHistoryRepository
import com.bravalor.data.repository.purchasehistory.PurchaseHistoryRepositoryImp
import com.bravalor.network.api.profile.UserApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
object SettingsModule {

    @Provides
    @Singleton
    fun providePurchaseHistoryRemoteDataSource(
        userApi: UserApi
    ): PurchaseHistoryRemoteDataSource =
        PurchaseHistoryRemoteDataSourceImp(userApi)

    /**
     * dataSource is resolved through the binding above, so this repository and any other consumer
     * share one remote data source instance.
     */
    @Provides
    @Singleton
    fun providePurchaseHistoryRepository(
        dataSource: PurchaseHistoryRemoteDataSource,
        localDataSource: LocalDataSource
    ): PurchaseHistoryRepository =
        PurchaseHistoryRepositoryImp(dataSource, localDataSource)
}
