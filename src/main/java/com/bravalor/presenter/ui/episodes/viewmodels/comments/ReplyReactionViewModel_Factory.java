/*
 * Builds ReplyReactionViewModel for Dagger from four dependencies: a use case that gets one
 * comment, one that gets an episode, the ReactionComment like and dislike helper, and the
 * BaseCommentList comment actions. get() resolves the four providers once per call, and
 * newInstance forwards them to the constructor in that order.
 */
package com.bravalor.presenter.ui.episodes.viewmodels.comments;

import com.bravalor.domain.episodes.GetEpisodeUseCase;
import com.bravalor.domain.episodes.comments.GetCommentUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Unlike CommentsListViewModel_Factory, this factory takes no fetch, current-user or
 * sort-preference providers. Its view model loads data through the single-comment and episode use
 * cases instead.
 */
public final class ReplyReactionViewModel_Factory implements Factory<ReplyReactionViewModel> {
  private final Provider<GetCommentUseCase> getCommentUseCaseProvider;

  private final Provider<GetEpisodeUseCase> getEpisodeUseCaseProvider;

  private final Provider<ReactionComment> reactionCommentProvider;

  private final Provider<BaseCommentList> baseCommentListProvider;

  public ReplyReactionViewModel_Factory(Provider<GetCommentUseCase> getCommentUseCaseProvider,
      Provider<GetEpisodeUseCase> getEpisodeUseCaseProvider,
      Provider<ReactionComment> reactionCommentProvider,
      Provider<BaseCommentList> baseCommentListProvider) {
    this.getCommentUseCaseProvider = getCommentUseCaseProvider;
    this.getEpisodeUseCaseProvider = getEpisodeUseCaseProvider;
    this.reactionCommentProvider = reactionCommentProvider;
    this.baseCommentListProvider = baseCommentListProvider;
  }

  @Override
  public ReplyReactionViewModel get() {
    // Each call resolves all four providers, so every view model built receives whatever instances
    // those bindings hand out at that moment.
    return newInstance(getCommentUseCaseProvider.get(), getEpisodeUseCaseProvider.get(), reactionCommentProvider.get(), baseCommentListProvider.get());
  }

  public static ReplyReactionViewModel_Factory create(
      Provider<GetCommentUseCase> getCommentUseCaseProvider,
      Provider<GetEpisodeUseCase> getEpisodeUseCaseProvider,
      Provider<ReactionComment> reactionCommentProvider,
      Provider<BaseCommentList> baseCommentListProvider) {
    return new ReplyReactionViewModel_Factory(getCommentUseCaseProvider, getEpisodeUseCaseProvider, reactionCommentProvider, baseCommentListProvider);
  }

  /**
   * The argument order is comment, episode, reaction, comment list, and it must track the
   * constructor.
   */
  public static ReplyReactionViewModel newInstance(GetCommentUseCase getCommentUseCase,
      GetEpisodeUseCase getEpisodeUseCase, ReactionComment reactionComment,
      BaseCommentList baseCommentList) {
    return new ReplyReactionViewModel(getCommentUseCase, getEpisodeUseCase, reactionComment, baseCommentList);
  }
}
