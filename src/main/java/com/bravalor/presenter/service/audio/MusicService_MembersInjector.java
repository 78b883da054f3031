/*
 * Fills the notificationManager field of an existing MusicService. injectMembers asks the stored
 * provider for a manager each time it runs. The static injectNotificationManager does the
 * assignment, and MusicService_Factory also calls it directly after constructing the service.
 */
package com.bravalor.presenter.service.audio;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class MusicService_MembersInjector implements MembersInjector<MusicService> {
  private final Provider<MusicPlayerNotificationManager> notificationManagerProvider;

  public MusicService_MembersInjector(
      Provider<MusicPlayerNotificationManager> notificationManagerProvider) {
    this.notificationManagerProvider = notificationManagerProvider;
  }

  public static MembersInjector<MusicService> create(
      Provider<MusicPlayerNotificationManager> notificationManagerProvider) {
    return new MusicService_MembersInjector(notificationManagerProvider);
  }

  @Override
  public void injectMembers(MusicService instance) {
    injectNotificationManager(instance, notificationManagerProvider.get());
  }

  @InjectedFieldSignature("com.bravalor.presenter.service.audio.MusicService.notificationManager")
  public static void injectNotificationManager(MusicService instance,
      MusicPlayerNotificationManager notificationManager) {
    // This is a plain assignment, so calling it a second time replaces the previous manager.
    instance.notificationManager = notificationManager;
  }
}
