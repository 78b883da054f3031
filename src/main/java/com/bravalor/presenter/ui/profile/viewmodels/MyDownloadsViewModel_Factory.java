/*
 * Creates MyDownloadsViewModel objects for the injection graph from six use-case providers.
 * Construction, whether direct or through create, only stores the providers. get resolves one
 * value from each, in field order, and forwards them to newInstance, which calls the view model
 * constructor. newInstance can be used without providers when all six dependencies are already at
 * hand.
 */
package com.bravalor.presenter.ui.profile.viewmodels;

import com.bravalor.domain.authentication.RetrieveLoggedUserUseCase;
import com.bravalor.domain.episodes.DeleteEpisodeUseCase;
import com.bravalor.domain.episodes.GetDownloadedEpisodesCountUseCase;
import com.bravalor.domain.episodes.GetDownloadedEpisodesUseCase;
import com.bravalor.domain.episodes.PlayedEpisodeUseCase;
import com.bravalor.domain.episodes.UnPlayedEpisodeUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyDownloadsViewModel_Factory implements Factory<MyDownloadsViewModel> {
  /**
   * This class holds no state but the six final provider fields, which are assigned once in the
   * constructor.
   */
  private final Provider<GetDownloadedEpisodesUseCase> getDownloadedEpisodesUseCaseProvider;

  private final Provider<GetDownloadedEpisodesCountUseCase> getDownloadedEpisodesCountUseCaseProvider;

  private final Provider<DeleteEpisodeUseCase> deleteEpisodeUseCaseProvider;

  private final Provider<PlayedEpisodeUseCase> playedEpisodeUseCaseProvider;

  private final Provider<UnPlayedEpisodeUseCase> unPlayedEpisodeUseCaseProvider;

  /**
   * The same provider type also feeds ProfileViewModel_Factory, so whether both view models get
   * one shared object depends on how that binding is scoped.
   */
  private final Provider<RetrieveLoggedUserUseCase> retrieveLoggedUserUseCaseProvider;

  public MyDownloadsViewModel_Factory(
      Provider<GetDownloadedEpisodesUseCase> getDownloadedEpisodesUseCaseProvider,
      Provider<GetDownloadedEpisodesCountUseCase> getDownloadedEpisodesCountUseCaseProvider,
      Provider<DeleteEpisodeUseCase> deleteEpisodeUseCaseProvider,
      Provider<PlayedEpisodeUseCase> playedEpisodeUseCaseProvider,
      Provider<UnPlayedEpisodeUseCase> unPlayedEpisodeUseCaseProvider,
      Provider<RetrieveLoggedUserUseCase> retrieveLoggedUserUseCaseProvider) {
    // These are assignments only, and no provider is called during construction, so a provider
    // that throws does so at the first get, not here.
    this.getDownloadedEpisodesUseCaseProvider = getDownloadedEpisodesUseCaseProvider;
    this.getDownloadedEpisodesCountUseCaseProvider = getDownloadedEpisodesCountUseCaseProvider;
    this.deleteEpisodeUseCaseProvider = deleteEpisodeUseCaseProvider;
    this.playedEpisodeUseCaseProvider = playedEpisodeUseCaseProvider;
    this.unPlayedEpisodeUseCaseProvider = unPlayedEpisodeUseCaseProvider;
    this.retrieveLoggedUserUseCaseProvider = retrieveLoggedUserUseCaseProvider;
  }

  @Override
  public MyDownloadsViewModel get() {
    // All six parameter types are distinct, so passing the providers in the wrong order fails to
    // compile. A provider that throws stops construction after the earlier providers have already
    // been called.
    return newInstance(getDownloadedEpisodesUseCaseProvider.get(), getDownloadedEpisodesCountUseCaseProvider.get(), deleteEpisodeUseCaseProvider.get(), playedEpisodeUseCaseProvider.get(), unPlayedEpisodeUseCaseProvider.get(), retrieveLoggedUserUseCaseProvider.get());
  }

  /**
   * Has the same effect as the constructor, and each call returns a new factory.
   */
  public static MyDownloadsViewModel_Factory create(
      Provider<GetDownloadedEpisodesUseCase> getDownloadedEpisodesUseCaseProvider,
      Provider<GetDownloadedEpisodesCountUseCase> getDownloadedEpisodesCountUseCaseProvider,
      Provider<DeleteEpisodeUseCase> deleteEpisodeUseCaseProvider,
      Provider<PlayedEpisodeUseCase> playedEpisodeUseCaseProvider,
      Provider<UnPlayedEpisodeUseCase> unPlayedEpisodeUseCaseProvider,
      Provider<RetrieveLoggedUserUseCase> retrieveLoggedUserUseCaseProvider) {
    return new MyDownloadsViewModel_Factory(getDownloadedEpisodesUseCaseProvider, getDownloadedEpisodesCountUseCaseProvider, deleteEpisodeUseCaseProvider, playedEpisodeUseCaseProvider, unPlayedEpisodeUseCaseProvider, retrieveLoggedUserUseCaseProvider);
  }

  /**
   * Bypasses the providers entirely: every argument reaches the view model constructor unchanged,
   * in this order, with no null check.
   */
  public static MyDownloadsViewModel newInstance(
      GetDownloadedEpisodesUseCase getDownloadedEpisodesUseCase,
      GetDownloadedEpisodesCountUseCase getDownloadedEpisodesCountUseCase,
      DeleteEpisodeUseCase deleteEpisodeUseCase, PlayedEpisodeUseCase playedEpisodeUseCase,
      UnPlayedEpisodeUseCase unPlayedEpisodeUseCase,
      RetrieveLoggedUserUseCase retrieveLoggedUserUseCase) {
    return new MyDownloadsViewModel(getDownloadedEpisodesUseCase, getDownloadedEpisodesCountUseCase, deleteEpisodeUseCase, playedEpisodeUseCase, unPlayedEpisodeUseCase, retrieveLoggedUserUseCase);
  }
}
