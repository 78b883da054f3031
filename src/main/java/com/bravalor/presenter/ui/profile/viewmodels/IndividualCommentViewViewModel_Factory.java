/*
 * Creates IndividualCommentViewViewModel objects for the injection graph from six dependency
 * providers. The constructor and the static create method only store the providers, so nothing is
 * resolved until get is called. get pulls one value from each provider and hands all six to
 * newInstance, which calls the view model constructor directly. newInstance therefore also works
 * without any providers.
 */
package com.bravalor.presenter.ui.profile.viewmodels;

import com.bravalor.domain.authentication.FetchCurrentUserUseCase;
import com.bravalor.domain.episodes.comments.GetCommentUseCase;
import com.bravalor.domain.users.comments.CommentRepliesPagingSourceFactory;
import com.bravalor.presenter.ui.episodes.viewmodels.comments.BaseCommentList;
import com.bravalor.presenter.ui.episodes.viewmodels.comments.ReactionComment;
import com.bravalor.utilities.AppState;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each call to get builds a new view model, and this class keeps no cache of earlier results.
 */
public final class IndividualCommentViewViewModel_Factory implements Factory<IndividualCommentViewViewModel> {
  /**
   * Only the provider is held, never its value, so every get call asks each provider again.
   */
  private final Provider<ReactionComment> reactionCommentProvider;

  private final Provider<BaseCommentList> baseCommentListProvider;

  private final Provider<CommentRepliesPagingSourceFactory> commentRepliesPagingSourceFactoryProvider;

  private final Provider<FetchCurrentUserUseCase> fetchCurrentUserUseCaseProvider;

  private final Provider<GetCommentUseCase> getCommentUseCaseProvider;

  private final Provider<AppState> appStateProvider;

  public IndividualCommentViewViewModel_Factory(
      Provider<ReactionComment> reactionCommentProvider,
      Provider<BaseCommentList> baseCommentListProvider,
      Provider<CommentRepliesPagingSourceFactory> commentRepliesPagingSourceFactoryProvider,
      Provider<FetchCurrentUserUseCase> fetchCurrentUserUseCaseProvider,
      Provider<GetCommentUseCase> getCommentUseCaseProvider, Provider<AppState> appStateProvider) {
    this.reactionCommentProvider = reactionCommentProvider;
    this.baseCommentListProvider = baseCommentListProvider;
    this.commentRepliesPagingSourceFactoryProvider = commentRepliesPagingSourceFactoryProvider;
    this.fetchCurrentUserUseCaseProvider = fetchCurrentUserUseCaseProvider;
    this.getCommentUseCaseProvider = getCommentUseCaseProvider;
    this.appStateProvider = appStateProvider;
  }

  @Override
  public IndividualCommentViewViewModel get() {
    // Java evaluates these arguments left to right, so if one provider throws, the providers
    // before it have already run and no view model is made. Values are passed on as returned, with
    // no null check.
    return newInstance(reactionCommentProvider.get(), baseCommentListProvider.get(), commentRepliesPagingSourceFactoryProvider.get(), fetchCurrentUserUseCaseProvider.get(), getCommentUseCaseProvider.get(), appStateProvider.get());
  }

  /**
   * Returns a new factory on every call, holding the six provider references exactly as given.
   */
  public static IndividualCommentViewViewModel_Factory create(
      Provider<ReactionComment> reactionCommentProvider,
      Provider<BaseCommentList> baseCommentListProvider,
      Provider<CommentRepliesPagingSourceFactory> commentRepliesPagingSourceFactoryProvider,
      Provider<FetchCurrentUserUseCase> fetchCurrentUserUseCaseProvider,
      Provider<GetCommentUseCase> getCommentUseCaseProvider, Provider<AppState> appStateProvider) {
    return new IndividualCommentViewViewModel_Factory(reactionCommentProvider, baseCommentListProvider, commentRepliesPagingSourceFactoryProvider, fetchCurrentUserUseCaseProvider, getCommentUseCaseProvider, appStateProvider);
  }

  /**
   * Arguments go by position into the view model constructor, so a change to that constructor's
   * parameters must be repeated here, in get and in create.
   */
  public static IndividualCommentViewViewModel newInstance(ReactionComment reactionComment,
      BaseCommentList baseCommentList,
      CommentRepliesPagingSourceFactory repliesPagingSourceFactory,
      FetchCurrentUserUseCase fetchCurrentUserUseCase, GetCommentUseCase getCommentUseCase,
      AppState appState) {
    return new IndividualCommentViewViewModel(reactionComment, baseCommentList, repliesPagingSourceFactory, fetchCurrentUserUseCase, getCommentUseCase, appState);
  }
}
