/*
 * Supplies a media3 DefaultTrackSelector, built by ServiceModule.INSTANCE.trackSelector from a
 * Context that get() resolves from its provider at call time.
 */
package com.bravalor.di;

import android.content.Context;

import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} for {@link DefaultTrackSelector} class creation.
 * (matched with {@link ServiceModule}.)
 */
public final class ServiceModule_TrackSelectorFactory implements Factory<DefaultTrackSelector> {
  private final Provider<Context> contextProvider;

  public ServiceModule_TrackSelectorFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DefaultTrackSelector get() {
    return trackSelector(contextProvider.get());
  }

  public static ServiceModule_TrackSelectorFactory create(Provider<Context> contextProvider) {
    return new ServiceModule_TrackSelectorFactory(contextProvider);
  }

  /**
   * Its result is the selector type that the video ExoPlayer factory consumes; a null from the
   * module throws NullPointerException instead of reaching that player.
   */
  public static DefaultTrackSelector trackSelector(Context context) {
    return Preconditions.checkNotNullFromProvides(ServiceModule.INSTANCE.trackSelector(context));
  }
}
