/*
 * Marks the Hilt WorkManager factory that builds DownloadEpisodeWorker from a Context and
 * WorkerParameters.
 */
package com.bravalor.workers;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface DownloadEpisodeWorker_AssistedFactory extends WorkerAssistedFactory<DownloadEpisodeWorker> {
}
