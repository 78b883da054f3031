/*
 * Supplies a CommentRemoteDataSource by wrapping a CommentsApi. The factory keeps only the
 * provider, resolves the api inside get(), and passes it to the module's
 * provideCommentRemoteDataSource.
 */
package com.bravalor.di;

import com.bravalor.data.datasource.comment.remote.CommentRemoteDataSource;
import com.bravalor.network.api.comments.CommentsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommentModule_ProvideCommentRemoteDataSourceFactory implements Factory<CommentRemoteDataSource> {
  private final Provider<CommentsApi> apiProvider;

  public CommentModule_ProvideCommentRemoteDataSourceFactory(Provider<CommentsApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public CommentRemoteDataSource get() {
    return provideCommentRemoteDataSource(apiProvider.get());
  }

  public static CommentModule_ProvideCommentRemoteDataSourceFactory create(
      Provider<CommentsApi> apiProvider) {
    return new CommentModule_ProvideCommentRemoteDataSourceFactory(apiProvider);
  }

  /**
   * Static entry point for callers that already hold a CommentsApi; the module's result is
   * checked, and a null becomes a NullPointerException rather than being returned.
   */
  public static CommentRemoteDataSource provideCommentRemoteDataSource(CommentsApi api) {
    return Preconditions.checkNotNullFromProvides(CommentModule.INSTANCE.provideCommentRemoteDataSource(api));
  }
}
