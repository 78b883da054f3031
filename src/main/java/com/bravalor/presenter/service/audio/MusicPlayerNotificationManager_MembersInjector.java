/*
 * Sets the homeScreenViewModel field on a MusicPlayerNotificationManager that already exists.
 * injectMembers takes a view model from the stored provider. The static injectHomeScreenViewModel
 * takes one directly, and the manager's factory calls it after construction. Both paths end in the
 * same plain field assignment.
 */
package com.bravalor.presenter.service.audio;

import com.bravalor.presenter.ui.home.viewmodels.HomeScreenViewModel;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class MusicPlayerNotificationManager_MembersInjector implements MembersInjector<MusicPlayerNotificationManager> {
  private final Provider<HomeScreenViewModel> homeScreenViewModelProvider;

  public MusicPlayerNotificationManager_MembersInjector(
      Provider<HomeScreenViewModel> homeScreenViewModelProvider) {
    this.homeScreenViewModelProvider = homeScreenViewModelProvider;
  }

  public static MembersInjector<MusicPlayerNotificationManager> create(
      Provider<HomeScreenViewModel> homeScreenViewModelProvider) {
    return new MusicPlayerNotificationManager_MembersInjector(homeScreenViewModelProvider);
  }

  @Override
  public void injectMembers(MusicPlayerNotificationManager instance) {
    injectHomeScreenViewModel(instance, homeScreenViewModelProvider.get());
  }

  @InjectedFieldSignature("com.bravalor.presenter.service.audio.MusicPlayerNotificationManager.homeScreenViewModel")
  public static void injectHomeScreenViewModel(MusicPlayerNotificationManager instance,
      HomeScreenViewModel homeScreenViewModel) {
    // Assigning the field from this class needs it to be visible within the package, so it cannot
    // be private in MusicPlayerNotificationManager.
    instance.homeScreenViewModel = homeScreenViewModel;
  }
}
