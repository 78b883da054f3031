/*
 * Creates MusicPlayerNotificationManager objects in two steps. newInstance runs the constructor
 * with a Context and an ExoPlayer, and get then sets the homeScreenViewModel field through the
 * members injector. The view model is not a constructor argument, so a manager built with
 * newInstance alone has no homeScreenViewModel until something injects it.
 */
package com.bravalor.presenter.service.audio;

import android.content.Context;

import androidx.media3.exoplayer.ExoPlayer;

import com.bravalor.presenter.ui.home.viewmodels.HomeScreenViewModel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MusicPlayerNotificationManager_Factory implements Factory<MusicPlayerNotificationManager> {
  private final Provider<Context> contextProvider;

  private final Provider<ExoPlayer> exoPlayerProvider;

  private final Provider<HomeScreenViewModel> homeScreenViewModelProvider;

  public MusicPlayerNotificationManager_Factory(Provider<Context> contextProvider,
      Provider<ExoPlayer> exoPlayerProvider,
      Provider<HomeScreenViewModel> homeScreenViewModelProvider) {
    this.contextProvider = contextProvider;
    this.exoPlayerProvider = exoPlayerProvider;
    this.homeScreenViewModelProvider = homeScreenViewModelProvider;
  }

  @Override
  public MusicPlayerNotificationManager get() {
    MusicPlayerNotificationManager instance = newInstance(contextProvider.get(), exoPlayerProvider.get());
    // Field injection can only follow construction, so anything the constructor does runs before
    // homeScreenViewModel is assigned.
    MusicPlayerNotificationManager_MembersInjector.injectHomeScreenViewModel(instance, homeScreenViewModelProvider.get());
    return instance;
  }

  public static MusicPlayerNotificationManager_Factory create(Provider<Context> contextProvider,
      Provider<ExoPlayer> exoPlayerProvider,
      Provider<HomeScreenViewModel> homeScreenViewModelProvider) {
    return new MusicPlayerNotificationManager_Factory(contextProvider, exoPlayerProvider, homeScreenViewModelProvider);
  }

  public static MusicPlayerNotificationManager newInstance(Context context, ExoPlayer exoPlayer) {
    return new MusicPlayerNotificationManager(context, exoPlayer);
  }
}
