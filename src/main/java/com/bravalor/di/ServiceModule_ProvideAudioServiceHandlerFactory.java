/*
 * Supplies an AudioServiceHandler from a Context and a MediaExoPlayer. get() resolves the Context
 * provider first, then the MediaExoPlayer provider, and passes both to the static
 * provideAudioServiceHandler. That method calls ServiceModule.INSTANCE and rejects a null result
 * with NullPointerException.
 */
package com.bravalor.di;

import android.content.Context;

import com.bravalor.presenter.service.audio.AudioServiceHandler;
import com.bravalor.presenter.utils.MediaExoPlayer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} for {@link AudioServiceHandler} class creation.
 * (matched with {@link ServiceModule}.)
 */
public final class ServiceModule_ProvideAudioServiceHandlerFactory implements Factory<AudioServiceHandler> {
  private final Provider<Context> contextProvider;

  /**
   * Holds the same provider type that the media session and notification manager factories take,
   * so all three receive the player as a MediaExoPlayer rather than a raw ExoPlayer.
   */
  private final Provider<MediaExoPlayer> mediaExoPlayerProvider;

  public ServiceModule_ProvideAudioServiceHandlerFactory(Provider<Context> contextProvider,
      Provider<MediaExoPlayer> mediaExoPlayerProvider) {
    this.contextProvider = contextProvider;
    this.mediaExoPlayerProvider = mediaExoPlayerProvider;
  }

  @Override
  public AudioServiceHandler get() {
    return provideAudioServiceHandler(contextProvider.get(), mediaExoPlayerProvider.get());
  }

  public static ServiceModule_ProvideAudioServiceHandlerFactory create(
      Provider<Context> contextProvider, Provider<MediaExoPlayer> mediaExoPlayerProvider) {
    return new ServiceModule_ProvideAudioServiceHandlerFactory(contextProvider, mediaExoPlayerProvider);
  }

  public static AudioServiceHandler provideAudioServiceHandler(Context context,
      MediaExoPlayer mediaExoPlayer) {
    return Preconditions.checkNotNullFromProvides(ServiceModule.INSTANCE.provideAudioServiceHandler(context, mediaExoPlayer));
  }
}
