/*
 * Supplies CommentRepliesPagingSourceFactory objects to Dagger, built on a CommentRepository
 * rather than a UsersRepository. get() asks the stored provider for the repository on every call
 * and passes it to newInstance, which returns a new paging source factory.
 */
package com.bravalor.domain.users.comments;

import com.bravalor.data.repository.comment.CommentRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommentRepliesPagingSourceFactory_Factory implements Factory<CommentRepliesPagingSourceFactory> {
  private final Provider<CommentRepository> commentRepositoryProvider;

  public CommentRepliesPagingSourceFactory_Factory(
      Provider<CommentRepository> commentRepositoryProvider) {
    this.commentRepositoryProvider = commentRepositoryProvider;
  }

  @Override
  public CommentRepliesPagingSourceFactory get() {
    return newInstance(commentRepositoryProvider.get());
  }

  /**
   * Only keeps the provider; the repository is not requested until get() runs.
   */
  public static CommentRepliesPagingSourceFactory_Factory create(
      Provider<CommentRepository> commentRepositoryProvider) {
    return new CommentRepliesPagingSourceFactory_Factory(commentRepositoryProvider);
  }

  public static CommentRepliesPagingSourceFactory newInstance(
      CommentRepository commentRepository) {
    return new CommentRepliesPagingSourceFactory(commentRepository);
  }
}
