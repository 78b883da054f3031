/*
 * Supplies a Downloader assembled from six inputs: DeleteEpisodeUseCase, SaveEpisodeUseCase,
 * GetEpisodeUseCase, GetDownloadedEpisodesUseCase, an Android Context and an AppState. The
 * constructor stores one provider per input and calls none of them; get() resolves all six and
 * forwards them to the module's provideDownloader. A null Downloader from the module is rejected
 * with a NullPointerException.
 */
package com.bravalor.di;

import android.content.Context;

import com.bravalor.domain.episodes.DeleteEpisodeUseCase;
import com.bravalor.domain.episodes.GetDownloadedEpisodesUseCase;
import com.bravalor.domain.episodes.GetEpisodeUseCase;
import com.bravalor.domain.episodes.SaveEpisodeUseCase;
import com.bravalor.presenter.utils.downloads.Downloader;
import com.bravalor.utilities.AppState;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EpisodesModule_ProvideDownloaderFactory implements Factory<Downloader> {
  private final Provider<DeleteEpisodeUseCase> deleteEpisodeUseCaseProvider;

  private final Provider<SaveEpisodeUseCase> saveEpisodeUseCaseProvider;

  private final Provider<GetEpisodeUseCase> getEpisodeUseCaseProvider;

  private final Provider<GetDownloadedEpisodesUseCase> getDownloadedEpisodesUseCaseProvider;

  private final Provider<Context> contextProvider;

  private final Provider<AppState> appStateProvider;

  /**
   * Adding a Downloader input means changing the field list, this constructor, create(), get() and
   * provideDownloader together, with the parameters kept in the same order in each.
   */
  public EpisodesModule_ProvideDownloaderFactory(
      Provider<DeleteEpisodeUseCase> deleteEpisodeUseCaseProvider,
      Provider<SaveEpisodeUseCase> saveEpisodeUseCaseProvider,
      Provider<GetEpisodeUseCase> getEpisodeUseCaseProvider,
      Provider<GetDownloadedEpisodesUseCase> getDownloadedEpisodesUseCaseProvider,
      Provider<Context> contextProvider, Provider<AppState> appStateProvider) {
    this.deleteEpisodeUseCaseProvider = deleteEpisodeUseCaseProvider;
    this.saveEpisodeUseCaseProvider = saveEpisodeUseCaseProvider;
    this.getEpisodeUseCaseProvider = getEpisodeUseCaseProvider;
    this.getDownloadedEpisodesUseCaseProvider = getDownloadedEpisodesUseCaseProvider;
    this.contextProvider = contextProvider;
    this.appStateProvider = appStateProvider;
  }

  @Override
  public Downloader get() {
    // Providers are called in declaration order: delete, save, get, downloaded, context, then app
    // state; if one throws, the ones after it are not called. Each call asks every provider again,
    // so whether two Downloaders share a use case depends on that provider's binding.
    return provideDownloader(deleteEpisodeUseCaseProvider.get(), saveEpisodeUseCaseProvider.get(), getEpisodeUseCaseProvider.get(), getDownloadedEpisodesUseCaseProvider.get(), contextProvider.get(), appStateProvider.get());
  }

  public static EpisodesModule_ProvideDownloaderFactory create(
      Provider<DeleteEpisodeUseCase> deleteEpisodeUseCaseProvider,
      Provider<SaveEpisodeUseCase> saveEpisodeUseCaseProvider,
      Provider<GetEpisodeUseCase> getEpisodeUseCaseProvider,
      Provider<GetDownloadedEpisodesUseCase> getDownloadedEpisodesUseCaseProvider,
      Provider<Context> contextProvider, Provider<AppState> appStateProvider) {
    return new EpisodesModule_ProvideDownloaderFactory(deleteEpisodeUseCaseProvider, saveEpisodeUseCaseProvider, getEpisodeUseCaseProvider, getDownloadedEpisodesUseCaseProvider, contextProvider, appStateProvider);
  }

  /**
   * Static path for callers that already hold all six instances; it skips the providers but still
   * applies the null check.
   */
  public static Downloader provideDownloader(DeleteEpisodeUseCase deleteEpisodeUseCase,
      SaveEpisodeUseCase saveEpisodeUseCase, GetEpisodeUseCase getEpisodeUseCase,
      GetDownloadedEpisodesUseCase getDownloadedEpisodesUseCase, Context context,
      AppState appState) {
    return Preconditions.checkNotNullFromProvides(EpisodesModule.INSTANCE.provideDownloader(deleteEpisodeUseCase, saveEpisodeUseCase, getEpisodeUseCase, getDownloadedEpisodesUseCase, context, appState));
  }
}
