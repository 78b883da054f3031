/*
 * Builds AudioPlayerDatasource objects for Dagger. Each get call takes one LocalAudioDatasource
 * and one RemoteAudioDatasource from the stored providers and hands them to newInstance, which
 * calls the constructor. The static create method builds the factory from the two providers, so a
 * component can wire it without knowing the constructor's argument order.
 */
package com.bravalor.presenter.ui.home.viewmodels.audio.datasource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AudioPlayerDatasource_Factory implements Factory<AudioPlayerDatasource> {
  private final Provider<LocalAudioDatasource> localAudioDatasourceProvider;

  private final Provider<RemoteAudioDatasource> remoteAudioDatasourceProvider;

  public AudioPlayerDatasource_Factory(Provider<LocalAudioDatasource> localAudioDatasourceProvider,
      Provider<RemoteAudioDatasource> remoteAudioDatasourceProvider) {
    this.localAudioDatasourceProvider = localAudioDatasourceProvider;
    this.remoteAudioDatasourceProvider = remoteAudioDatasourceProvider;
  }

  @Override
  public AudioPlayerDatasource get() {
    // Local is fetched before remote. Whether each call yields fresh dependencies depends on how
    // the two providers are scoped.
    return newInstance(localAudioDatasourceProvider.get(), remoteAudioDatasourceProvider.get());
  }

  public static AudioPlayerDatasource_Factory create(
      Provider<LocalAudioDatasource> localAudioDatasourceProvider,
      Provider<RemoteAudioDatasource> remoteAudioDatasourceProvider) {
    return new AudioPlayerDatasource_Factory(localAudioDatasourceProvider, remoteAudioDatasourceProvider);
  }

  public static AudioPlayerDatasource newInstance(LocalAudioDatasource localAudioDatasource,
      RemoteAudioDatasource remoteAudioDatasource) {
    return new AudioPlayerDatasource(localAudioDatasource, remoteAudioDatasource);
  }
}
