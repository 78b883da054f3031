/*
 * Builds a MusicService with its no-argument constructor, then assigns its notificationManager
 * field from the provider, so the service gets that collaborator only after it is constructed.
 */
package com.bravalor.presenter.service.audio;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MusicService_Factory implements Factory<MusicService> {
  private final Provider<MusicPlayerNotificationManager> notificationManagerProvider;

  public MusicService_Factory(
      Provider<MusicPlayerNotificationManager> notificationManagerProvider) {
    this.notificationManagerProvider = notificationManagerProvider;
  }

  @Override
  public MusicService get() {
    // newInstance alone leaves notificationManager unset; get is the path that fills it.
    MusicService instance = newInstance();
    MusicService_MembersInjector.injectNotificationManager(instance, notificationManagerProvider.get());
    return instance;
  }

  public static MusicService_Factory create(
      Provider<MusicPlayerNotificationManager> notificationManagerProvider) {
    return new MusicService_Factory(notificationManagerProvider);
  }

  public static MusicService newInstance() {
    return new MusicService();
  }
}
