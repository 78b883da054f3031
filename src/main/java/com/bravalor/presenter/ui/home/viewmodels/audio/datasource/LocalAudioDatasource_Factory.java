/*
 * Supplies LocalAudioDatasource instances for Dagger by asking the stored AudioServiceHandler
 * provider on each get and passing the result to newInstance, which only calls the constructor.
 */
package com.bravalor.presenter.ui.home.viewmodels.audio.datasource;

import com.bravalor.presenter.service.audio.AudioServiceHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocalAudioDatasource_Factory implements Factory<LocalAudioDatasource> {
  private final Provider<AudioServiceHandler> audioServiceHandlerProvider;

  public LocalAudioDatasource_Factory(
      Provider<AudioServiceHandler> audioServiceHandlerProvider) {
    this.audioServiceHandlerProvider = audioServiceHandlerProvider;
  }

  @Override
  public LocalAudioDatasource get() {
    // A new LocalAudioDatasource is built on every call. Any sharing of the handler between
    // instances comes from how its provider is scoped.
    return newInstance(audioServiceHandlerProvider.get());
  }

  public static LocalAudioDatasource_Factory create(
      Provider<AudioServiceHandler> audioServiceHandlerProvider) {
    return new LocalAudioDatasource_Factory(audioServiceHandlerProvider);
  }

  public static LocalAudioDatasource newInstance(AudioServiceHandler audioServiceHandler) {
    return new LocalAudioDatasource(audioServiceHandler);
  }
}
