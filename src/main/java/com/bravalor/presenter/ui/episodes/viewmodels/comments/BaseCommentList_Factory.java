/*
 * Builds BaseCommentList objects for Dagger from five comment use cases: posting on an episode,
 * posting on bonus content, deleting, replying and reporting. The constructor only stores the
 * providers. Each call to get() pulls one instance from every provider and hands them to
 * newInstance, which passes them to the BaseCommentList constructor in a fixed order.
 */
package com.bravalor.presenter.ui.episodes.viewmodels.comments;

import com.bravalor.domain.episodes.comments.CommentReportUseCase;
import com.bravalor.domain.episodes.comments.CreateBonusContentCommentUseCase;
import com.bravalor.domain.episodes.comments.CreateEpisodeCommentUseCase;
import com.bravalor.domain.episodes.comments.CreateEpisodeReplyCommentUseCase;
import com.bravalor.domain.episodes.comments.DeleteEpisodeCommentsUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implements Dagger's Factory, so the graph can use it as a Provider of BaseCommentList and call
 * get() whenever one is needed.
 */
public final class BaseCommentList_Factory implements Factory<BaseCommentList> {
  private final Provider<CreateEpisodeCommentUseCase> createEpisodeCommentUseCaseProvider;

  private final Provider<CreateBonusContentCommentUseCase> createBonusContentCommentUseCaseProvider;

  private final Provider<DeleteEpisodeCommentsUseCase> deleteEpisodeCommentsUseCaseProvider;

  private final Provider<CreateEpisodeReplyCommentUseCase> createEpisodeReplyCommentUseCaseProvider;

  private final Provider<CommentReportUseCase> commentReportUseCaseProvider;

  /**
   * Nothing is resolved here, so no use case is built until get() runs.
   */
  public BaseCommentList_Factory(
      Provider<CreateEpisodeCommentUseCase> createEpisodeCommentUseCaseProvider,
      Provider<CreateBonusContentCommentUseCase> createBonusContentCommentUseCaseProvider,
      Provider<DeleteEpisodeCommentsUseCase> deleteEpisodeCommentsUseCaseProvider,
      Provider<CreateEpisodeReplyCommentUseCase> createEpisodeReplyCommentUseCaseProvider,
      Provider<CommentReportUseCase> commentReportUseCaseProvider) {
    this.createEpisodeCommentUseCaseProvider = createEpisodeCommentUseCaseProvider;
    this.createBonusContentCommentUseCaseProvider = createBonusContentCommentUseCaseProvider;
    this.deleteEpisodeCommentsUseCaseProvider = deleteEpisodeCommentsUseCaseProvider;
    this.createEpisodeReplyCommentUseCaseProvider = createEpisodeReplyCommentUseCaseProvider;
    this.commentReportUseCaseProvider = commentReportUseCaseProvider;
  }

  @Override
  public BaseCommentList get() {
    // Each call resolves all five providers again and caches nothing. Whether two BaseCommentList
    // objects share a use case therefore depends on how those providers are bound, not on this
    // factory.
    return newInstance(createEpisodeCommentUseCaseProvider.get(), createBonusContentCommentUseCaseProvider.get(), deleteEpisodeCommentsUseCaseProvider.get(), createEpisodeReplyCommentUseCaseProvider.get(), commentReportUseCaseProvider.get());
  }

  /**
   * Static entry point that does the same as the constructor and takes the providers in the same
   * order.
   */
  public static BaseCommentList_Factory create(
      Provider<CreateEpisodeCommentUseCase> createEpisodeCommentUseCaseProvider,
      Provider<CreateBonusContentCommentUseCase> createBonusContentCommentUseCaseProvider,
      Provider<DeleteEpisodeCommentsUseCase> deleteEpisodeCommentsUseCaseProvider,
      Provider<CreateEpisodeReplyCommentUseCase> createEpisodeReplyCommentUseCaseProvider,
      Provider<CommentReportUseCase> commentReportUseCaseProvider) {
    return new BaseCommentList_Factory(createEpisodeCommentUseCaseProvider, createBonusContentCommentUseCaseProvider, deleteEpisodeCommentsUseCaseProvider, createEpisodeReplyCommentUseCaseProvider, commentReportUseCaseProvider);
  }

  /**
   * Builds a BaseCommentList from instances that already exist, without providers. The argument
   * order must match the constructor. Since the five parameter types all differ, a mismatch fails
   * to compile.
   */
  public static BaseCommentList newInstance(CreateEpisodeCommentUseCase createEpisodeCommentUseCase,
      CreateBonusContentCommentUseCase createBonusContentCommentUseCase,
      DeleteEpisodeCommentsUseCase deleteEpisodeCommentsUseCase,
      CreateEpisodeReplyCommentUseCase createEpisodeReplyCommentUseCase,
      CommentReportUseCase commentReportUseCase) {
    return new BaseCommentList(createEpisodeCommentUseCase, createBonusContentCommentUseCase, deleteEpisodeCommentsUseCase, createEpisodeReplyCommentUseCase, commentReportUseCase);
  }
}
