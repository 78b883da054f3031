/*
 * Supplies a MediaExoPlayer derived from an ExoPlayer: get() resolves the player from its provider
 * and passes it through the static provideMediaExoPlayer to
 * ServiceModule.INSTANCE.provideMediaExoPlayer.
 */
package com.bravalor.di;

import androidx.media3.exoplayer.ExoPlayer;

import com.bravalor.presenter.utils.MediaExoPlayer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} for {@link MediaExoPlayer} class creation.
 * (matched with {@link ServiceModule}.)
 */
public final class ServiceModule_ProvideMediaExoPlayerFactory implements Factory<MediaExoPlayer> {
  private final Provider<ExoPlayer> exoPlayerProvider;

  public ServiceModule_ProvideMediaExoPlayerFactory(Provider<ExoPlayer> exoPlayerProvider) {
    this.exoPlayerProvider = exoPlayerProvider;
  }

  @Override
  public MediaExoPlayer get() {
    return provideMediaExoPlayer(exoPlayerProvider.get());
  }

  public static ServiceModule_ProvideMediaExoPlayerFactory create(
      Provider<ExoPlayer> exoPlayerProvider) {
    return new ServiceModule_ProvideMediaExoPlayerFactory(exoPlayerProvider);
  }

  /**
   * The MediaExoPlayer it returns is the type that the audio handler, media session and
   * notification manager factories consume; a null from the module raises NullPointerException.
   */
  public static MediaExoPlayer provideMediaExoPlayer(ExoPlayer exoPlayer) {
    return Preconditions.checkNotNullFromProvides(ServiceModule.INSTANCE.provideMediaExoPlayer(exoPlayer));
  }
}
