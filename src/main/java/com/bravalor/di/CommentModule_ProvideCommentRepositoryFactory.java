/*
 * Supplies a CommentRepository from a CommentRemoteDataSource (the type
 * CommentModule_ProvideCommentRemoteDataSourceFactory produces) and a LocalDataSource (the type
 * AuthenticationModule_ProvideLocalDataSourceFactory produces from a Context). Both providers are
 * stored at construction and read only inside get(), which passes the two instances to the
 * module's provideCommentRepository.
 */
package com.bravalor.di;

import com.bravalor.data.datasource.authentication.local.LocalDataSource;
import com.bravalor.data.datasource.comment.remote.CommentRemoteDataSource;
import com.bravalor.data.repository.comment.CommentRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommentModule_ProvideCommentRepositoryFactory implements Factory<CommentRepository> {
  private final Provider<CommentRemoteDataSource> remoteDataSourceProvider;

  private final Provider<LocalDataSource> localDataSourceProvider;

  public CommentModule_ProvideCommentRepositoryFactory(
      Provider<CommentRemoteDataSource> remoteDataSourceProvider,
      Provider<LocalDataSource> localDataSourceProvider) {
    this.remoteDataSourceProvider = remoteDataSourceProvider;
    this.localDataSourceProvider = localDataSourceProvider;
  }

  @Override
  public CommentRepository get() {
    // The remote source is fetched before the local one. An exception from the first provider
    // stops the second from being called, and a null repository throws a NullPointerException.
    return provideCommentRepository(remoteDataSourceProvider.get(), localDataSourceProvider.get());
  }

  public static CommentModule_ProvideCommentRepositoryFactory create(
      Provider<CommentRemoteDataSource> remoteDataSourceProvider,
      Provider<LocalDataSource> localDataSourceProvider) {
    return new CommentModule_ProvideCommentRepositoryFactory(remoteDataSourceProvider, localDataSourceProvider);
  }

  public static CommentRepository provideCommentRepository(
      CommentRemoteDataSource remoteDataSource, LocalDataSource localDataSource) {
    return Preconditions.checkNotNullFromProvides(CommentModule.INSTANCE.provideCommentRepository(remoteDataSource, localDataSource));
  }
}
