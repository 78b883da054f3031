/*
 * Constructs DownloadEpisodeWorker by combining two values known only at run time, the Context and
 * the WorkerParameters, with four episode use cases taken from providers. Unlike the other
 * factories, it does not implement Factory, because its get needs those two runtime arguments.
 * DownloadEpisodeWorker_AssistedFactory_Impl holds an instance of this class and calls get.
 * newInstance places the runtime values first and the use cases after them, matching the worker
 * constructor.
 */
package com.bravalor.workers;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.bravalor.domain.episodes.DeleteEpisodeUseCase;
import com.bravalor.domain.episodes.DownloadEpisodeUseCase;
import com.bravalor.domain.episodes.GetEpisodeUseCase;
import com.bravalor.domain.episodes.SaveEpisodeUseCase;

import javax.inject.Provider;

public final class DownloadEpisodeWorker_Factory {
  private final Provider<DownloadEpisodeUseCase> downloadEpisodeUseCaseProvider;

  private final Provider<GetEpisodeUseCase> getEpisodeUseCaseProvider;

  private final Provider<SaveEpisodeUseCase> saveEpisodeUseCaseProvider;

  private final Provider<DeleteEpisodeUseCase> deleteEpisodeUseCaseProvider;

  /**
   * Stores the four providers; no use case is created until the first worker is requested.
   */
  public DownloadEpisodeWorker_Factory(Provider<DownloadEpisodeUseCase> downloadEpisodeUseCaseProvider,
      Provider<GetEpisodeUseCase> getEpisodeUseCaseProvider,
      Provider<SaveEpisodeUseCase> saveEpisodeUseCaseProvider,
      Provider<DeleteEpisodeUseCase> deleteEpisodeUseCaseProvider) {
    this.downloadEpisodeUseCaseProvider = downloadEpisodeUseCaseProvider;
    this.getEpisodeUseCaseProvider = getEpisodeUseCaseProvider;
    this.saveEpisodeUseCaseProvider = saveEpisodeUseCaseProvider;
    this.deleteEpisodeUseCaseProvider = deleteEpisodeUseCaseProvider;
  }

  /**
   * Use cases are resolved on every call, so each worker receives whatever instances the providers
   * return at that moment.
   */
  public DownloadEpisodeWorker get(Context context, WorkerParameters parameters) {
    return newInstance(context, parameters, downloadEpisodeUseCaseProvider.get(), getEpisodeUseCaseProvider.get(), saveEpisodeUseCaseProvider.get(), deleteEpisodeUseCaseProvider.get());
  }

  public static DownloadEpisodeWorker_Factory create(
      Provider<DownloadEpisodeUseCase> downloadEpisodeUseCaseProvider,
      Provider<GetEpisodeUseCase> getEpisodeUseCaseProvider,
      Provider<SaveEpisodeUseCase> saveEpisodeUseCaseProvider,
      Provider<DeleteEpisodeUseCase> deleteEpisodeUseCaseProvider) {
    return new DownloadEpisodeWorker_Factory(downloadEpisodeUseCaseProvider, getEpisodeUseCaseProvider, saveEpisodeUseCaseProvider, deleteEpisodeUseCaseProvider);
  }

  /**
   * Builds a worker directly when a caller already holds every runtime value and use case.
   */
  public static DownloadEpisodeWorker newInstance(Context context, WorkerParameters parameters,
      DownloadEpisodeUseCase downloadEpisodeUseCase, GetEpisodeUseCase getEpisodeUseCase,
      SaveEpisodeUseCase saveEpisodeUseCase, DeleteEpisodeUseCase deleteEpisodeUseCase) {
    return new DownloadEpisodeWorker(context, parameters, downloadEpisodeUseCase, getEpisodeUseCase, saveEpisodeUseCase, deleteEpisodeUseCase);
  }
}
