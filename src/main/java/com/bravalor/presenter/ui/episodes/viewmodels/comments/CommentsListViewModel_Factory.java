/*
 * Builds CommentsListViewModel for Dagger from six dependencies: the comment actions in
 * BaseCommentList, FetchCommentsOperation, the like and dislike toggles in ReactionComment, the
 * current-user lookup, and a pair of use cases that save and read the comment sort preference. The
 * constructor stores the providers. Each get() resolves every provider once and passes the results
 * to newInstance, which forwards them to the constructor in the same order.
 */
package com.bravalor.presenter.ui.episodes.viewmodels.comments;

import com.bravalor.domain.authentication.FetchCurrentUserUseCase;
import com.bravalor.domain.episodes.comments.GetCommentsSortByPreferenceUseCase;
import com.bravalor.domain.episodes.comments.SaveCommentsSortByPreferenceUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * BaseCommentList, FetchCommentsOperation and ReactionComment are themselves built in this package
 * from comment use cases. One get() here can therefore fan out into many use case lookups.
 */
public final class CommentsListViewModel_Factory implements Factory<CommentsListViewModel> {
  private final Provider<BaseCommentList> baseCommentListProvider;

  private final Provider<FetchCommentsOperation> fetchCommentsOperationProvider;

  private final Provider<ReactionComment> reactionCommentProvider;

  private final Provider<FetchCurrentUserUseCase> fetchCurrentUserUseCaseProvider;

  /**
   * The sort preference is split into a saving use case and a reading use case. Both reach the
   * view model as separate arguments, with save before get.
   */
  private final Provider<SaveCommentsSortByPreferenceUseCase> saveCommentsSortByPreferenceUseCaseProvider;

  private final Provider<GetCommentsSortByPreferenceUseCase> getCommentsSortByPreferenceUseCaseProvider;

  public CommentsListViewModel_Factory(Provider<BaseCommentList> baseCommentListProvider,
      Provider<FetchCommentsOperation> fetchCommentsOperationProvider,
      Provider<ReactionComment> reactionCommentProvider,
      Provider<FetchCurrentUserUseCase> fetchCurrentUserUseCaseProvider,
      Provider<SaveCommentsSortByPreferenceUseCase> saveCommentsSortByPreferenceUseCaseProvider,
      Provider<GetCommentsSortByPreferenceUseCase> getCommentsSortByPreferenceUseCaseProvider) {
    this.baseCommentListProvider = baseCommentListProvider;
    this.fetchCommentsOperationProvider = fetchCommentsOperationProvider;
    this.reactionCommentProvider = reactionCommentProvider;
    this.fetchCurrentUserUseCaseProvider = fetchCurrentUserUseCaseProvider;
    this.saveCommentsSortByPreferenceUseCaseProvider = saveCommentsSortByPreferenceUseCaseProvider;
    this.getCommentsSortByPreferenceUseCaseProvider = getCommentsSortByPreferenceUseCaseProvider;
  }

  @Override
  public CommentsListViewModel get() {
    // Nothing here caches the result, so each get() yields a new CommentsListViewModel, even when
    // some of its arguments are shared instances.
    return newInstance(baseCommentListProvider.get(), fetchCommentsOperationProvider.get(), reactionCommentProvider.get(), fetchCurrentUserUseCaseProvider.get(), saveCommentsSortByPreferenceUseCaseProvider.get(), getCommentsSortByPreferenceUseCaseProvider.get());
  }

  /**
   * Static equivalent of the constructor, so callers need no existing factory instance.
   */
  public static CommentsListViewModel_Factory create(
      Provider<BaseCommentList> baseCommentListProvider,
      Provider<FetchCommentsOperation> fetchCommentsOperationProvider,
      Provider<ReactionComment> reactionCommentProvider,
      Provider<FetchCurrentUserUseCase> fetchCurrentUserUseCaseProvider,
      Provider<SaveCommentsSortByPreferenceUseCase> saveCommentsSortByPreferenceUseCaseProvider,
      Provider<GetCommentsSortByPreferenceUseCase> getCommentsSortByPreferenceUseCaseProvider) {
    return new CommentsListViewModel_Factory(baseCommentListProvider, fetchCommentsOperationProvider, reactionCommentProvider, fetchCurrentUserUseCaseProvider, saveCommentsSortByPreferenceUseCaseProvider, getCommentsSortByPreferenceUseCaseProvider);
  }

  /**
   * Builds the view model straight from instances the caller already holds. The parameter order
   * must follow the constructor exactly.
   */
  public static CommentsListViewModel newInstance(BaseCommentList baseCommentList,
      FetchCommentsOperation fetchCommentsOperation, ReactionComment reactionComment,
      FetchCurrentUserUseCase fetchCurrentUserUseCase,
      SaveCommentsSortByPreferenceUseCase saveCommentsSortByPreferenceUseCase,
      GetCommentsSortByPreferenceUseCase getCommentsSortByPreferenceUseCase) {
    return new CommentsListViewModel(baseCommentList, fetchCommentsOperation, reactionComment, fetchCurrentUserUseCase, saveCommentsSortByPreferenceUseCase, getCommentsSortByPreferenceUseCase);
  }
}
