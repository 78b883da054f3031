/*
 * Supplies BonusContentViewModel instances for Dagger. Each get() resolves the app state,
 * bonus-content use case and episode use case from their providers and passes them through
 * newInstance to the view model's constructor. The providers are stored unchanged and nothing else
 * is shared between calls.
 */
package com.bravalor.presenter.ui.home.viewmodels;

import com.bravalor.domain.episodes.GetBonusContentsUseCase;
import com.bravalor.domain.episodes.GetEpisodeUseCase;
import com.bravalor.utilities.AppState;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BonusContentViewModel_Factory implements Factory<BonusContentViewModel> {
  private final Provider<AppState> appStateProvider;

  private final Provider<GetBonusContentsUseCase> getBonusContentsUseCaseProvider;

  private final Provider<GetEpisodeUseCase> getEpisodeUseCaseProvider;

  public BonusContentViewModel_Factory(Provider<AppState> appStateProvider,
      Provider<GetBonusContentsUseCase> getBonusContentsUseCaseProvider,
      Provider<GetEpisodeUseCase> getEpisodeUseCaseProvider) {
    this.appStateProvider = appStateProvider;
    this.getBonusContentsUseCaseProvider = getBonusContentsUseCaseProvider;
    this.getEpisodeUseCaseProvider = getEpisodeUseCaseProvider;
  }

  /**
   * A fresh view model is built on every call, with all three providers queried in the order
   * newInstance expects.
   */
  @Override
  public BonusContentViewModel get() {
    return newInstance(appStateProvider.get(), getBonusContentsUseCaseProvider.get(), getEpisodeUseCaseProvider.get());
  }

  public static BonusContentViewModel_Factory create(
      Provider<AppState> appStateProvider,
      Provider<GetBonusContentsUseCase> getBonusContentsUseCaseProvider,
      Provider<GetEpisodeUseCase> getEpisodeUseCaseProvider) {
    return new BonusContentViewModel_Factory(appStateProvider, getBonusContentsUseCaseProvider, getEpisodeUseCaseProvider);
  }

  /**
   * Direct construction path that skips the providers. The argument order must match
   * BonusContentViewModel's constructor exactly.
   */
  public static BonusContentViewModel newInstance(AppState appState,
      GetBonusContentsUseCase getBonusContentsUseCase, GetEpisodeUseCase getEpisodeUseCase) {
    return new BonusContentViewModel(appState, getBonusContentsUseCase, getEpisodeUseCase);
  }
}
