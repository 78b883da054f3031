/*
 * Builds FetchCommentsOperation for Dagger from three reading use cases: comments on an episode,
 * comments on bonus content, and replies to episode comments. The providers are stored at
 * construction and resolved only when get() runs, once each per call, before newInstance forwards
 * the results to the constructor.
 */
package com.bravalor.presenter.ui.episodes.viewmodels.comments;

import com.bravalor.domain.episodes.comments.GetBonusContentCommentsUseCase;
import com.bravalor.domain.episodes.comments.GetEpisodeCommentsUseCase;
import com.bravalor.domain.episodes.comments.GetEpisodeReplyCommentsUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Covers the reading side of comments. The creating, deleting and reporting use cases go into
 * BaseCommentList instead.
 */
public final class FetchCommentsOperation_Factory implements Factory<FetchCommentsOperation> {
  private final Provider<GetEpisodeCommentsUseCase> getEpisodeCommentsUseCaseProvider;

  private final Provider<GetBonusContentCommentsUseCase> getBonusContentCommentsUseCaseProvider;

  private final Provider<GetEpisodeReplyCommentsUseCase> getEpisodeReplyCommentsUseCaseProvider;

  public FetchCommentsOperation_Factory(
      Provider<GetEpisodeCommentsUseCase> getEpisodeCommentsUseCaseProvider,
      Provider<GetBonusContentCommentsUseCase> getBonusContentCommentsUseCaseProvider,
      Provider<GetEpisodeReplyCommentsUseCase> getEpisodeReplyCommentsUseCaseProvider) {
    this.getEpisodeCommentsUseCaseProvider = getEpisodeCommentsUseCaseProvider;
    this.getBonusContentCommentsUseCaseProvider = getBonusContentCommentsUseCaseProvider;
    this.getEpisodeReplyCommentsUseCaseProvider = getEpisodeReplyCommentsUseCaseProvider;
  }

  @Override
  public FetchCommentsOperation get() {
    // Every get() resolves all three providers, so a failure while building any one use case
    // surfaces here, before a FetchCommentsOperation exists.
    return newInstance(getEpisodeCommentsUseCaseProvider.get(), getBonusContentCommentsUseCaseProvider.get(), getEpisodeReplyCommentsUseCaseProvider.get());
  }

  public static FetchCommentsOperation_Factory create(
      Provider<GetEpisodeCommentsUseCase> getEpisodeCommentsUseCaseProvider,
      Provider<GetBonusContentCommentsUseCase> getBonusContentCommentsUseCaseProvider,
      Provider<GetEpisodeReplyCommentsUseCase> getEpisodeReplyCommentsUseCaseProvider) {
    return new FetchCommentsOperation_Factory(getEpisodeCommentsUseCaseProvider, getBonusContentCommentsUseCaseProvider, getEpisodeReplyCommentsUseCaseProvider);
  }

  /**
   * The parameter order is episode comments, bonus content comments, then replies, matching the
   * constructor. The three types differ, so a swapped order fails to compile.
   */
  public static FetchCommentsOperation newInstance(
      GetEpisodeCommentsUseCase getEpisodeCommentsUseCase,
      GetBonusContentCommentsUseCase getBonusContentCommentsUseCase,
      GetEpisodeReplyCommentsUseCase getEpisodeReplyCommentsUseCase) {
    return new FetchCommentsOperation(getEpisodeCommentsUseCase, getBonusContentCommentsUseCase, getEpisodeReplyCommentsUseCase);
  }
}
