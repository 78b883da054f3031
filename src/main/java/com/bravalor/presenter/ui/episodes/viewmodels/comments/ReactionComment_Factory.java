/*
 * Builds ReactionComment for Dagger from two use cases that toggle a like and a dislike on episode
 * comments. Each get() resolves both providers and passes them, like first, through newInstance to
 * the constructor.
 */
package com.bravalor.presenter.ui.episodes.viewmodels.comments;

import com.bravalor.domain.episodes.comments.ToggleDislikeEpisodeCommentsUseCase;
import com.bravalor.domain.episodes.comments.ToggleLikeEpisodeCommentsUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Both CommentsListViewModel_Factory and ReplyReactionViewModel_Factory ask for a ReactionComment,
 * so one reaction helper type serves both view models.
 */
public final class ReactionComment_Factory implements Factory<ReactionComment> {
  private final Provider<ToggleLikeEpisodeCommentsUseCase> toggleLikeEpisodeCommentsUseCaseProvider;

  private final Provider<ToggleDislikeEpisodeCommentsUseCase> toggleDislikeEpisodeCommentsUseCaseProvider;

  public ReactionComment_Factory(
      Provider<ToggleLikeEpisodeCommentsUseCase> toggleLikeEpisodeCommentsUseCaseProvider,
      Provider<ToggleDislikeEpisodeCommentsUseCase> toggleDislikeEpisodeCommentsUseCaseProvider) {
    this.toggleLikeEpisodeCommentsUseCaseProvider = toggleLikeEpisodeCommentsUseCaseProvider;
    this.toggleDislikeEpisodeCommentsUseCaseProvider = toggleDislikeEpisodeCommentsUseCaseProvider;
  }

  @Override
  public ReactionComment get() {
    // Each call yields a new ReactionComment and nothing here caches it. The two view models
    // therefore get separate instances unless the binding that uses this factory is scoped.
    return newInstance(toggleLikeEpisodeCommentsUseCaseProvider.get(), toggleDislikeEpisodeCommentsUseCaseProvider.get());
  }

  public static ReactionComment_Factory create(
      Provider<ToggleLikeEpisodeCommentsUseCase> toggleLikeEpisodeCommentsUseCaseProvider,
      Provider<ToggleDislikeEpisodeCommentsUseCase> toggleDislikeEpisodeCommentsUseCaseProvider) {
    return new ReactionComment_Factory(toggleLikeEpisodeCommentsUseCaseProvider, toggleDislikeEpisodeCommentsUseCaseProvider);
  }

  /**
   * Builds the helper directly from existing use cases. The like toggle comes first, matching the
   * constructor.
   */
  public static ReactionComment newInstance(
      ToggleLikeEpisodeCommentsUseCase toggleLikeEpisodeCommentsUseCase,
      ToggleDislikeEpisodeCommentsUseCase toggleDislikeEpisodeCommentsUseCase) {
    return new ReactionComment(toggleLikeEpisodeCommentsUseCase, toggleDislikeEpisodeCommentsUseCase);
  }
}
