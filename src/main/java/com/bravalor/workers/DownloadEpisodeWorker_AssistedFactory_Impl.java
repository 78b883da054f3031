/*
 * Implements the assisted worker factory by forwarding the runtime Context and WorkerParameters to
 * DownloadEpisodeWorker_Factory, which adds the injected use cases.
 */
package com.bravalor.workers;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class DownloadEpisodeWorker_AssistedFactory_Impl implements DownloadEpisodeWorker_AssistedFactory {
  private final DownloadEpisodeWorker_Factory delegateFactory;

  DownloadEpisodeWorker_AssistedFactory_Impl(DownloadEpisodeWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public DownloadEpisodeWorker create(Context context, WorkerParameters parameters) {
    // Each call yields a new worker, with its use cases taken from the delegate's providers.
    return delegateFactory.get(context, parameters);
  }

  /**
   * InstanceFactory wraps a single implementation, so every request for the assisted factory
   * returns this same object.
   */
  public static Provider<DownloadEpisodeWorker_AssistedFactory> create(
      DownloadEpisodeWorker_Factory delegateFactory) {
    return InstanceFactory.create(new DownloadEpisodeWorker_AssistedFactory_Impl(delegateFactory));
  }
}
