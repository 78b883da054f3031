/*
 * Wires the authentication layer. The remote data source wraps BravaLorApi, the local data source
 * is built on the application context, and the repository combines both with the TokenManager from
 * AppModule. All three are singletons, so one LocalDataSource serves every consumer that injects
 * it, including TokenManager.
 */
package com.bravalor.di

import android.content.Context
import com.bravalor.data.base.TokenManager
import com.bravalor.data.datasource.authentication.local.LocalDataSource
import com.bravalor.data.datasource.authentication.local.LocalDataSourceImpl
import com.bravalor.data.datasource.authentication.remote.AuthenticationRemoteDataSource
import com.bravalor.data.datasource.authentication.remote.AuthenticationRemoteDataSourceImpl
import com.bravalor.data.repository.authentication.AuthenticationRepository
import com.bravalor.data.repository.authentication.AuthenticationRepositoryImpl
import com.bravalor.network.api.BravaLorApi
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Singleton

@Module
object AuthenticationModule {
    @Provides
    @Singleton
    fun provideRemoteDataSource(api: BravaLorApi): AuthenticationRemoteDataSource {
        return AuthenticationRemoteDataSourceImpl(api)
    }

    @Provides
    @Singleton
    fun provideLocalDataSource(@ApplicationContext context: Context): LocalDataSource {
        return LocalDataSourceImpl(context)
    }

    /**
     * Gets the same TokenManager instance that the Authenticator uses.
     */
    @Provides
    @Singleton
    fun provideAuthenticationRepository(
        remoteDataSource: AuthenticationRemoteDataSource,
        localDataSource: LocalDataSource,
        tokenManager: TokenManager
    ): AuthenticationRepository {
        return AuthenticationRepositoryImpl(remoteDataSource, localDataSource, tokenManager)
    }
}
