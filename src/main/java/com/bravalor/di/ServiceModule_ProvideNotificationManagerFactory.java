/*
 * Supplies a MusicPlayerNotificationManager from a Context and a MediaExoPlayer. get() resolves
 * both providers, Context first, and the static provideNotificationManager forwards them to
 * ServiceModule.INSTANCE.provideNotificationManager, refusing a null result.
 */
package com.bravalor.di;

import android.content.Context;

import com.bravalor.presenter.service.audio.MusicPlayerNotificationManager;
import com.bravalor.presenter.utils.MediaExoPlayer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} for {@link MusicPlayerNotificationManager} class creation.
 * (matched with {@link ServiceModule}.)
 */
public final class ServiceModule_ProvideNotificationManagerFactory implements Factory<MusicPlayerNotificationManager> {
  private final Provider<Context> contextProvider;

  /**
   * Same dependency pair as the media session and audio handler factories; whether these share one
   * player depends on what this provider returns, not on anything here.
   */
  private final Provider<MediaExoPlayer> mediaExoPlayerProvider;

  public ServiceModule_ProvideNotificationManagerFactory(Provider<Context> contextProvider,
      Provider<MediaExoPlayer> mediaExoPlayerProvider) {
    this.contextProvider = contextProvider;
    this.mediaExoPlayerProvider = mediaExoPlayerProvider;
  }

  @Override
  public MusicPlayerNotificationManager get() {
    return provideNotificationManager(contextProvider.get(), mediaExoPlayerProvider.get());
  }

  public static ServiceModule_ProvideNotificationManagerFactory create(
      Provider<Context> contextProvider, Provider<MediaExoPlayer> mediaExoPlayerProvider) {
    return new ServiceModule_ProvideNotificationManagerFactory(contextProvider, mediaExoPlayerProvider);
  }

  /**
   * Callable directly with resolved arguments, which skips the providers entirely.
   */
  public static MusicPlayerNotificationManager provideNotificationManager(Context context,
      MediaExoPlayer mediaExoPlayer) {
    return Preconditions.checkNotNullFromProvides(ServiceModule.INSTANCE.provideNotificationManager(context, mediaExoPlayer));
  }
}
