/*
 * Supplies CommentRemoteDataSourceImpl objects to Dagger: each get pulls a CommentsApi from its
 * provider and hands it to newInstance, which builds a new data source around it.
 */
package com.bravalor.data.datasource.comment.remote;

import com.bravalor.network.api.comments.CommentsApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommentRemoteDataSourceImpl_Factory implements Factory<CommentRemoteDataSourceImpl> {
  private final Provider<CommentsApi> apiProvider;

  public CommentRemoteDataSourceImpl_Factory(Provider<CommentsApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public CommentRemoteDataSourceImpl get() {
    return newInstance(apiProvider.get());
  }

  /**
   * Stores the provider only; the CommentsApi is not resolved until get runs.
   */
  public static CommentRemoteDataSourceImpl_Factory create(Provider<CommentsApi> apiProvider) {
    return new CommentRemoteDataSourceImpl_Factory(apiProvider);
  }

  public static CommentRemoteDataSourceImpl newInstance(CommentsApi api) {
    return new CommentRemoteDataSourceImpl(api);
  }
}
