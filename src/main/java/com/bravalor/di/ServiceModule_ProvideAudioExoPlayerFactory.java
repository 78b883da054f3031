/*
 * Supplies an ExoPlayer for audio by resolving a Context from its provider on each get() and
 * passing it to ServiceModule.INSTANCE.provideAudioExoPlayer. Unlike the video player factory, it
 * involves no track selector.
 */
package com.bravalor.di;

import android.content.Context;

import androidx.media3.exoplayer.ExoPlayer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} for {@link ExoPlayer} class creation.
 * (matched with {@link ServiceModule}.)
 */
public final class ServiceModule_ProvideAudioExoPlayerFactory implements Factory<ExoPlayer> {
  private final Provider<Context> contextProvider;

  public ServiceModule_ProvideAudioExoPlayerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ExoPlayer get() {
    return provideAudioExoPlayer(contextProvider.get());
  }

  public static ServiceModule_ProvideAudioExoPlayerFactory create(
      Provider<Context> contextProvider) {
    return new ServiceModule_ProvideAudioExoPlayerFactory(contextProvider);
  }

  /**
   * Throws NullPointerException if the module returns null, so callers never receive a null
   * player.
   */
  public static ExoPlayer provideAudioExoPlayer(Context context) {
    return Preconditions.checkNotNullFromProvides(ServiceModule.INSTANCE.provideAudioExoPlayer(context));
  }
}
