/*
 * Wires comments. The remote data source wraps CommentsApi, and the repository combines it with
 * the shared LocalDataSource, both as singletons.
 */
package com.bravalor.di

import com.bravalor.data.datasource.authentication.local.LocalDataSource
import com.bravalor.data.datasource.comment.remote.CommentRemoteDataSource
import com.bravalor.data.datasource.comment.remote.CommentRemoteDataSourceImpl
import com.bravalor.data.repository.comment.CommentRepository
import com.bravalor.data.repository.comment.CommentRepositoryImpl
import com.bravalor.network.api.comments.CommentsApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
object CommentModule {
    @Provides
    @Singleton
    fun provideCommentRemoteDataSource(api: CommentsApi): CommentRemoteDataSource {
        return CommentRemoteDataSourceImpl(api)
    }

    /**
     * LocalDataSource is the singleton from AuthenticationModule, so this repository reads the
     * same stored data as the other repositories.
     */
    @Provides
    @Singleton
    fun provideCommentRepository(
        remoteDataSource: CommentRemoteDataSource,
        localDataSource: LocalDataSource
    ): CommentRepository {
        return CommentRepositoryImpl(remoteDataSource, localDataSource)
    }
}
