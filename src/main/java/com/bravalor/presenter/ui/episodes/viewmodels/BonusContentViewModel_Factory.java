/*
 * Builds BonusContentViewModel objects for Dagger from four use cases: bonus contents, episode
 * bonus content tags, episode, and logged user. The constructor keeps one provider per use case.
 * get asks each provider once, in the constructor's parameter order, and passes the four values to
 * newInstance, which calls the view model constructor. create wraps the constructor as a static
 * entry point.
 */
package com.bravalor.presenter.ui.episodes.viewmodels;

import com.bravalor.domain.authentication.RetrieveLoggedUserUseCase;
import com.bravalor.domain.episodes.GetBonusContentsUseCase;
import com.bravalor.domain.episodes.GetEpisodeBonusContentTagsUseCase;
import com.bravalor.domain.episodes.GetEpisodeUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BonusContentViewModel_Factory implements Factory<BonusContentViewModel> {
  /**
   * The fields hold providers, not values, so no dependency is requested until get runs.
   */
  private final Provider<GetBonusContentsUseCase> getBonusContentsUseCaseProvider;

  private final Provider<GetEpisodeBonusContentTagsUseCase> getEpisodeBonusContentTagsUseCaseProvider;

  private final Provider<GetEpisodeUseCase> getEpisodeUseCaseProvider;

  private final Provider<RetrieveLoggedUserUseCase> retrieveLoggedUserUseCaseProvider;

  public BonusContentViewModel_Factory(
      Provider<GetBonusContentsUseCase> getBonusContentsUseCaseProvider,
      Provider<GetEpisodeBonusContentTagsUseCase> getEpisodeBonusContentTagsUseCaseProvider,
      Provider<GetEpisodeUseCase> getEpisodeUseCaseProvider,
      Provider<RetrieveLoggedUserUseCase> retrieveLoggedUserUseCaseProvider) {
    this.getBonusContentsUseCaseProvider = getBonusContentsUseCaseProvider;
    this.getEpisodeBonusContentTagsUseCaseProvider = getEpisodeBonusContentTagsUseCaseProvider;
    this.getEpisodeUseCaseProvider = getEpisodeUseCaseProvider;
    this.retrieveLoggedUserUseCaseProvider = retrieveLoggedUserUseCaseProvider;
  }

  @Override
  public BonusContentViewModel get() {
    // Arguments are evaluated left to right, so the providers are asked in field order. If one
    // throws, the ones after it are not asked and no view model is made. For example, if the
    // episode provider throws, only the first two have been asked.
    return newInstance(getBonusContentsUseCaseProvider.get(), getEpisodeBonusContentTagsUseCaseProvider.get(), getEpisodeUseCaseProvider.get(), retrieveLoggedUserUseCaseProvider.get());
  }

  public static BonusContentViewModel_Factory create(
      Provider<GetBonusContentsUseCase> getBonusContentsUseCaseProvider,
      Provider<GetEpisodeBonusContentTagsUseCase> getEpisodeBonusContentTagsUseCaseProvider,
      Provider<GetEpisodeUseCase> getEpisodeUseCaseProvider,
      Provider<RetrieveLoggedUserUseCase> retrieveLoggedUserUseCaseProvider) {
    return new BonusContentViewModel_Factory(getBonusContentsUseCaseProvider, getEpisodeBonusContentTagsUseCaseProvider, getEpisodeUseCaseProvider, retrieveLoggedUserUseCaseProvider);
  }

  /**
   * Callers that already hold the four use cases can use this to build the view model without
   * providers. The argument order mirrors the view model constructor and the call in get.
   */
  public static BonusContentViewModel newInstance(GetBonusContentsUseCase getBonusContentsUseCase,
      GetEpisodeBonusContentTagsUseCase getEpisodeBonusContentTagsUseCase,
      GetEpisodeUseCase getEpisodeUseCase,
      RetrieveLoggedUserUseCase retrieveLoggedUserUseCase) {
    return new BonusContentViewModel(getBonusContentsUseCase, getEpisodeBonusContentTagsUseCase, getEpisodeUseCase, retrieveLoggedUserUseCase);
  }
}
