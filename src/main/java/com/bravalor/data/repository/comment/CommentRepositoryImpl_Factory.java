/*
 * Assembles CommentRepositoryImpl from a comment remote data source and the shared
 * LocalDataSource, both drawn from Providers only when get() runs. create() wraps the two
 * Providers in a factory, and newInstance is the one call site of the constructor.
 */
package com.bravalor.data.repository.comment;

import com.bravalor.data.datasource.authentication.local.LocalDataSource;
import com.bravalor.data.datasource.comment.remote.CommentRemoteDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommentRepositoryImpl_Factory implements Factory<CommentRepositoryImpl> {
  private final Provider<CommentRemoteDataSource> remoteProvider;

  private final Provider<LocalDataSource> localProvider;

  public CommentRepositoryImpl_Factory(Provider<CommentRemoteDataSource> remoteProvider,
      Provider<LocalDataSource> localProvider) {
    this.remoteProvider = remoteProvider;
    this.localProvider = localProvider;
  }

  @Override
  public CommentRepositoryImpl get() {
    // Each call builds a fresh repository, and remote must come before local to match
    // newInstance's parameter order.
    return newInstance(remoteProvider.get(), localProvider.get());
  }

  public static CommentRepositoryImpl_Factory create(
      Provider<CommentRemoteDataSource> remoteProvider, Provider<LocalDataSource> localProvider) {
    return new CommentRepositoryImpl_Factory(remoteProvider, localProvider);
  }

  public static CommentRepositoryImpl newInstance(CommentRemoteDataSource remote,
      LocalDataSource local) {
    return new CommentRepositoryImpl(remote, local);
  }
}
