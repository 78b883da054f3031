/*
 * Builds AudioServiceHandler instances for dependency injection. get pulls an ExoPlayer and a
 * Context from the stored providers on each call and passes them to newInstance. create builds the
 * factory from providers, and newInstance builds the handler from plain values.
 */
package com.bravalor.presenter.service.audio;

import android.content.Context;

import androidx.media3.exoplayer.ExoPlayer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AudioServiceHandler_Factory implements Factory<AudioServiceHandler> {
  private final Provider<ExoPlayer> exoPlayerProvider;

  private final Provider<Context> contextProvider;

  public AudioServiceHandler_Factory(Provider<ExoPlayer> exoPlayerProvider,
      Provider<Context> contextProvider) {
    this.exoPlayerProvider = exoPlayerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public AudioServiceHandler get() {
    // The providers are asked again on every call, so whether handlers share one player depends on
    // how the ExoPlayer provider is scoped.
    return newInstance(exoPlayerProvider.get(), contextProvider.get());
  }

  public static AudioServiceHandler_Factory create(Provider<ExoPlayer> exoPlayerProvider,
      Provider<Context> contextProvider) {
    return new AudioServiceHandler_Factory(exoPlayerProvider, contextProvider);
  }

  public static AudioServiceHandler newInstance(ExoPlayer exoPlayer, Context context) {
    return new AudioServiceHandler(exoPlayer, context);
  }
}
