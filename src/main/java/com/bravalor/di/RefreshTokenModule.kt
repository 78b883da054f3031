/*
 * Wires the refresh-token layer. RefreshTokenApi is wrapped by a remote data source, and the
 * repository combines that data source with the shared LocalDataSource. Both bindings are
 * @Singleton, so each component holds one instance of each.
 */
package com.bravalor.di

import com.bravalor.data.datasource.authentication.local.LocalDataSource
import com.bravalor.data.datasource.refreshtoken.remote.RefreshTokenDataSource
import com.bravalor.data.datasource.refreshtoken.remote.RefreshTokenDataSourceImpl
import com.bravalor.data.repository.refreshtoken.RefreshTokenRepository
import com.bravalor.data.repository.refreshtoken.RefreshTokenRepositoryImpl
import com.bravalor.network.api.RefreshTokenApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
object RefreshTokenModule {

    @Provides
    @Singleton
    fun providesRefreshTokenDataSource(refreshTokenApi: RefreshTokenApi): RefreshTokenDataSource {
        return RefreshTokenDataSourceImpl(refreshTokenApi)
    }

    /**
     * Consumers see only the RefreshTokenRepository interface, so swapping the implementation
     * needs a change here alone.
     */
    @Provides
    @Singleton
    fun providesRefreshTokenRepository(
        refreshTokenDataSource: RefreshTokenDataSource,
        localDataSource: LocalDataSource
    ): RefreshTokenRepository {
        return RefreshTokenRepositoryImpl(refreshTokenDataSource, localDataSource)
    }
}
