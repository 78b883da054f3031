/*
 * Wires the users layer. The remote data source takes UserApi and ProfileApi, and the repository
 * joins it with the shared LocalDataSource. Both bindings are @Singleton and exposed only through
 * their interfaces.
 */
package com.bravalor.di

import com.bravalor.data.datasource.authentication.local.LocalDataSource
import com.bravalor.data.datasource.users.remote.UsersRemoteDataSource
import com.bravalor.data.datasource.users.remote.UsersRemoteDataSourceImpl
import com.bravalor.data.repository.users.UsersRepository
import com.bravalor.data.repository.users.UsersRepositoryImpl
import com.bravalor.network.api.profile.ProfileApi
import com.bravalor.network.api.profile.UserApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
object UsersModule {

    @Provides
    @Singleton
    fun provideUsersRemoteDataSource(userApi: UserApi, profileApi: ProfileApi): UsersRemoteDataSource {
        return UsersRemoteDataSourceImpl(userApi, profileApi)
    }

    /**
     * localDataSource here is the same authentication LocalDataSource binding that the other
     * repositories receive, so user data and credentials come from one shared store.
     */
    @Provides
    @Singleton
    fun provideUsersRepository(
        remoteDataSource: UsersRemoteDataSource,
        localDataSource: LocalDataSource
    ): UsersRepository {
        return UsersRepositoryImpl(remoteDataSource, localDataSource)
    }

}
