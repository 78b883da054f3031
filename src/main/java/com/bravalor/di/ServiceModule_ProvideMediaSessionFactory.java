/*
 * Supplies a media3 MediaSession from a Context and a MediaExoPlayer. get() resolves the Context
 * first and the player second. The static provideMediaSession then hands both to
 * ServiceModule.INSTANCE.provideMediaSession and throws NullPointerException on a null result.
 */
package com.bravalor.di;

import android.content.Context;

import androidx.media3.session.MediaSession;

import com.bravalor.presenter.utils.MediaExoPlayer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} for {@link MediaSession} class creation.
 * (matched with {@link ServiceModule}.)
 */
public final class ServiceModule_ProvideMediaSessionFactory implements Factory<MediaSession> {
  private final Provider<Context> contextProvider;

  /**
   * Asked for a player on every get(), so whether the session shares its player with the audio
   * handler and notification manager depends on how this provider is supplied.
   */
  private final Provider<MediaExoPlayer> mediaExoPlayerProvider;

  public ServiceModule_ProvideMediaSessionFactory(Provider<Context> contextProvider,
      Provider<MediaExoPlayer> mediaExoPlayerProvider) {
    this.contextProvider = contextProvider;
    this.mediaExoPlayerProvider = mediaExoPlayerProvider;
  }

  @Override
  public MediaSession get() {
    return provideMediaSession(contextProvider.get(), mediaExoPlayerProvider.get());
  }

  public static ServiceModule_ProvideMediaSessionFactory create(Provider<Context> contextProvider,
      Provider<MediaExoPlayer> mediaExoPlayerProvider) {
    return new ServiceModule_ProvideMediaSessionFactory(contextProvider, mediaExoPlayerProvider);
  }

  public static MediaSession provideMediaSession(Context context,
      MediaExoPlayer mediaExoPlayer) {
    return Preconditions.checkNotNullFromProvides(ServiceModule.INSTANCE.provideMediaSession(context, mediaExoPlayer));
  }
}
