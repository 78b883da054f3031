/*
 * Declares Dagger providers that assemble the episode feature's object graph. A CouchbaseDatabase
 * named "episodes_db" feeds the local data source, and three network APIs feed the remote data
 * source. Those two are combined with the authentication LocalDataSource into EpisodesRepository.
 * Every provider is @Singleton, so a component builds each object once and hands the same instance
 * to every consumer. Downloader is built from four episode use cases, the application context and
 * AppState, none of which this module provides itself.
 */
package com.bravalor.di

import android.content.Context
import com.lanlenor.couchbasewrapper.database.CouchbaseDatabase
import com.bravalor.data.datasource.authentication.local.LocalDataSource
import com.bravalor.data.datasource.episodes.local.EpisodesLocalDataSource
import com.bravalor.data.datasource.episodes.local.EpisodesLocalDataSourceImp
import com.bravalor.data.datasource.episodes.remote.EpisodesRemoteDataSource
import com.bravalor.data.datasource.episodes.remote.EpisodesRemoteDataSourceImpl
import com.bravalor.data.repository.episodes.EpisodesRepository
import com.bravalor.data.repository.episodes.EpisodesRepositoryImpl
import com.bravalor.domain.episodes.DeleteEpisodeUseCase
import com.bravalor.domain.episodes.GetDownloadedEpisodesUseCase
import com.bravalor.domain.episodes.GetEpisodeUseCase
import com.bravalor.domain.episodes.SaveEpisodeUseCase
import com.bravalor.network.api.BravaLorApi
import com.bravalor.network.api.episodes.DownloadEpisodesApi
import com.bravalor.network.api.episodes.VideoMediaApi
import com.bravalor.presenter.utils.downloads.Downloader
import com.bravalor.utilities.AppState
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Singleton

@Module
object EpisodesModule {

    /**
     * Dagger resolves this binding by type alone, so a second unqualified CouchbaseDatabase
     * provider in the same component would be reported as a duplicate binding. The application
     * context keeps the singleton database from holding on to a short-lived screen.
     */
    @Provides
    @Singleton
    fun provideEpisodesLocalDb(@ApplicationContext context : Context) : CouchbaseDatabase {
        return CouchbaseDatabase(context, "episodes_db")
    }

    @Provides
    @Singleton
    fun provideEpisodesRemoteDataSource(
        api: BravaLorApi,
        videoMediaApi: VideoMediaApi,
        downloadEpisodesApi: DownloadEpisodesApi
    ): EpisodesRemoteDataSource {
        return EpisodesRemoteDataSourceImpl(api, videoMediaApi, downloadEpisodesApi)
    }

    @Provides
    @Singleton
    fun provideEpisodesLocalDataSource(
        couchbaseDatabase: CouchbaseDatabase
    ): EpisodesLocalDataSource {
        return EpisodesLocalDataSourceImp(couchbaseDatabase)
    }

    @Provides
    @Singleton
    fun provideEpisodesRepository(
        remoteDataSource: EpisodesRemoteDataSource,
        localDataSource: EpisodesLocalDataSource,
        userLocalDataSource: LocalDataSource
    ): EpisodesRepository {
        // userLocalDataSource is the same authentication LocalDataSource binding that the
        // refresh-token, subscriptions, users and purchase-history repositories receive, so they
        // all share one instance.
        return EpisodesRepositoryImpl(remoteDataSource, localDataSource, userLocalDataSource)
    }

    @Provides
    @Singleton
    fun provideDownloader(
        deleteEpisodeUseCase: DeleteEpisodeUseCase,
        saveEpisodeUseCase: SaveEpisodeUseCase,
        getEpisodeUseCase: GetEpisodeUseCase,
        getDownloadedEpisodesUseCase: GetDownloadedEpisodesUseCase,
        @ApplicationContext context: Context,
        appState: AppState
    ): Downloader {
        // Arguments are passed by position, so their order must match Downloader's constructor;
        // the use cases and AppState are resolved from elsewhere in the graph.
        return Downloader(
            deleteEpisodeUseCase,
            saveEpisodeUseCase,
            getEpisodeUseCase,
            getDownloadedEpisodesUseCase,
            context,
            appState
        )
    }

}
