/*
 * Supplies an ExoPlayer for video from a Context and a DefaultTrackSelector. get() resolves the
 * Context provider first and the selector provider second. The static provideVideoExoPlayer passes
 * both to ServiceModule.INSTANCE.provideVideoExoPlayer and throws NullPointerException if it
 * returns null.
 */
package com.bravalor.di;

import android.content.Context;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} for {@link ExoPlayer} class creation.
 * (matched with {@link ServiceModule}.)
 */
public final class ServiceModule_ProvideVideoExoPlayerFactory implements Factory<ExoPlayer> {
  private final Provider<Context> contextProvider;

  /**
   * Takes the DefaultTrackSelector type that ServiceModule_TrackSelectorFactory produces; the
   * audio player factory has no such dependency.
   */
  private final Provider<DefaultTrackSelector> trackSelectorProvider;

  public ServiceModule_ProvideVideoExoPlayerFactory(Provider<Context> contextProvider,
      Provider<DefaultTrackSelector> trackSelectorProvider) {
    this.contextProvider = contextProvider;
    this.trackSelectorProvider = trackSelectorProvider;
  }

  @Override
  public ExoPlayer get() {
    return provideVideoExoPlayer(contextProvider.get(), trackSelectorProvider.get());
  }

  public static ServiceModule_ProvideVideoExoPlayerFactory create(Provider<Context> contextProvider,
      Provider<DefaultTrackSelector> trackSelectorProvider) {
    return new ServiceModule_ProvideVideoExoPlayerFactory(contextProvider, trackSelectorProvider);
  }

  /**
   * Parameter order is context then selector, matching the module method.
   */
  public static ExoPlayer provideVideoExoPlayer(Context context,
      DefaultTrackSelector trackSelector) {
    return Preconditions.checkNotNullFromProvides(ServiceModule.INSTANCE.provideVideoExoPlayer(context, trackSelector));
  }
}
