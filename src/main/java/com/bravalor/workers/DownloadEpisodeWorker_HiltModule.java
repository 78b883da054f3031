/*
 * Adds DownloadEpisodeWorker's assisted factory to Hilt's worker-factory map, keyed by the
 * worker's fully qualified class name, so the factory can be found by that name.
 */
package com.bravalor.workers;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface DownloadEpisodeWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.bravalor.workers.DownloadEpisodeWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(
      DownloadEpisodeWorker_AssistedFactory factory);
}
