/*
 * Creates ProfileViewModel objects for the injection graph from sixteen providers. The constructor
 * and create only store the providers. get resolves each provider in field order and passes all
 * sixteen values to newInstance, which calls the view model constructor. Several of these
 * dependency types also feed the other view model factories in this package, so whether objects
 * are shared between view models is decided by each binding's scope, not here.
 */
package com.bravalor.presenter.ui.profile.viewmodels;

import com.bravalor.domain.authentication.ChangeEmailUseCase;
import com.bravalor.domain.authentication.ChangeNameUseCase;
import com.bravalor.domain.authentication.ChangePasswordUseCase;
import com.bravalor.domain.authentication.DeleteAccountUseCase;
import com.bravalor.domain.authentication.DeleteLoggedUserUseCase;
import com.bravalor.domain.authentication.FetchCurrentUserUseCase;
import com.bravalor.domain.authentication.LogoutUseCase;
import com.bravalor.domain.authentication.RetrieveLoggedUserUseCase;
import com.bravalor.domain.authentication.SaveLoggedUserUseCase;
import com.bravalor.domain.authentication.UpdateAdaptyProfileUseCase;
import com.bravalor.domain.subscriptions.GetUserSubscriptionUseCase;
import com.bravalor.domain.users.UpdateNotificationSettingsUseCase;
import com.bravalor.domain.users.UpdatePublicProfileSettingUseCase;
import com.bravalor.domain.users.UploadProfilePictureUseCase;
import com.bravalor.presenter.ui.home.StickyPlayerStore;
import com.bravalor.utilities.AppState;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * This class keeps no state but the sixteen final provider fields. Every get builds a new view
 * model, and nothing is cached between calls.
 */
public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  /**
   * Providers rather than values are stored, so none of these dependencies is created while the
   * factory itself is built.
   */
  private final Provider<LogoutUseCase> logoutUseCaseProvider;

  /**
   * FetchCurrentUserUseCase is also requested by the comment view factory, and
   * RetrieveLoggedUserUseCase by the downloads factory, each through its own provider reference.
   */
  private final Provider<FetchCurrentUserUseCase> fetchCurrentUserUseCaseProvider;

  private final Provider<DeleteLoggedUserUseCase> deleteLoggedUserUseCaseProvider;

  private final Provider<DeleteAccountUseCase> deleteAccountUseCaseProvider;

  private final Provider<GetUserSubscriptionUseCase> getUserSubscriptionUseCaseProvider;

  private final Provider<ChangePasswordUseCase> changePasswordUseCaseProvider;

  private final Provider<ChangeEmailUseCase> changeEmailUseCaseProvider;

  private final Provider<ChangeNameUseCase> changeNameUseCaseProvider;

  private final Provider<UpdateAdaptyProfileUseCase> updateAdaptyProfileUseCaseProvider;

  private final Provider<UploadProfilePictureUseCase> uploadProfilePictureUseCaseProvider;

  private final Provider<UpdateNotificationSettingsUseCase> updateNotificationSettingsUseCaseProvider;

  private final Provider<RetrieveLoggedUserUseCase> retrieveLoggedUserUseCaseProvider;

  private final Provider<SaveLoggedUserUseCase> saveLoggedUserUseCaseProvider;

  private final Provider<UpdatePublicProfileSettingUseCase> updatePublicProfileSettingUseCaseProvider;

  /**
   * AppState is also passed to IndividualCommentViewViewModel_Factory. The two view models see the
   * same AppState object only if its binding supplies one.
   */
  private final Provider<AppState> appStateProvider;

  /**
   * This is the only provider here from the ui.home package, and it is read last in get, after the
   * other fifteen.
   */
  private final Provider<StickyPlayerStore> stickyPlayerStoreProvider;

  public ProfileViewModel_Factory(Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<FetchCurrentUserUseCase> fetchCurrentUserUseCaseProvider,
      Provider<DeleteLoggedUserUseCase> deleteLoggedUserUseCaseProvider,
      Provider<DeleteAccountUseCase> deleteAccountUseCaseProvider,
      Provider<GetUserSubscriptionUseCase> getUserSubscriptionUseCaseProvider,
      Provider<ChangePasswordUseCase> changePasswordUseCaseProvider,
      Provider<ChangeEmailUseCase> changeEmailUseCaseProvider,
      Provider<ChangeNameUseCase> changeNameUseCaseProvider,
      Provider<UpdateAdaptyProfileUseCase> updateAdaptyProfileUseCaseProvider,
      Provider<UploadProfilePictureUseCase> uploadProfilePictureUseCaseProvider,
      Provider<UpdateNotificationSettingsUseCase> updateNotificationSettingsUseCaseProvider,
      Provider<RetrieveLoggedUserUseCase> retrieveLoggedUserUseCaseProvider,
      Provider<SaveLoggedUserUseCase> saveLoggedUserUseCaseProvider,
      Provider<UpdatePublicProfileSettingUseCase> updatePublicProfileSettingUseCaseProvider,
      Provider<AppState> appStateProvider, Provider<StickyPlayerStore> stickyPlayerStoreProvider) {
    // These are plain assignments in parameter order. No provider is called here, so one that
    // throws does so at the first get.
    this.logoutUseCaseProvider = logoutUseCaseProvider;
    this.fetchCurrentUserUseCaseProvider = fetchCurrentUserUseCaseProvider;
    this.deleteLoggedUserUseCaseProvider = deleteLoggedUserUseCaseProvider;
    this.deleteAccountUseCaseProvider = deleteAccountUseCaseProvider;
    // GetUserSubscriptionUseCase also reaches MySubscriptionsViewModel_Factory. The two factories
    // hold separate provider references, which may or may not return the same object.
    this.getUserSubscriptionUseCaseProvider = getUserSubscriptionUseCaseProvider;
    this.changePasswordUseCaseProvider = changePasswordUseCaseProvider;
    this.changeEmailUseCaseProvider = changeEmailUseCaseProvider;
    this.changeNameUseCaseProvider = changeNameUseCaseProvider;
    this.updateAdaptyProfileUseCaseProvider = updateAdaptyProfileUseCaseProvider;
    this.uploadProfilePictureUseCaseProvider = uploadProfilePictureUseCaseProvider;
    this.updateNotificationSettingsUseCaseProvider = updateNotificationSettingsUseCaseProvider;
    this.retrieveLoggedUserUseCaseProvider = retrieveLoggedUserUseCaseProvider;
    this.saveLoggedUserUseCaseProvider = saveLoggedUserUseCaseProvider;
    this.updatePublicProfileSettingUseCaseProvider = updatePublicProfileSettingUseCaseProvider;
    this.appStateProvider = appStateProvider;
    this.stickyPlayerStoreProvider = stickyPlayerStoreProvider;
  }

  @Override
  public ProfileViewModel get() {
    // Arguments are evaluated left to right, so if any provider throws, the ones before it have
    // already run and no view model results. Values are passed on as returned, with no null check.
    // All sixteen types are distinct, so a misplaced provider fails to compile rather than wiring
    // the wrong dependency.
    return newInstance(logoutUseCaseProvider.get(), fetchCurrentUserUseCaseProvider.get(), deleteLoggedUserUseCaseProvider.get(), deleteAccountUseCaseProvider.get(), getUserSubscriptionUseCaseProvider.get(), changePasswordUseCaseProvider.get(), changeEmailUseCaseProvider.get(), changeNameUseCaseProvider.get(), updateAdaptyProfileUseCaseProvider.get(), uploadProfilePictureUseCaseProvider.get(), updateNotificationSettingsUseCaseProvider.get(), retrieveLoggedUserUseCaseProvider.get(), saveLoggedUserUseCaseProvider.get(), updatePublicProfileSettingUseCaseProvider.get(), appStateProvider.get(), stickyPlayerStoreProvider.get());
  }

  /**
   * A static alternative to the constructor with the same parameter list, and each call returns a
   * new factory.
   */
  public static ProfileViewModel_Factory create(
      Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<FetchCurrentUserUseCase> fetchCurrentUserUseCaseProvider,
      Provider<DeleteLoggedUserUseCase> deleteLoggedUserUseCaseProvider,
      Provider<DeleteAccountUseCase> deleteAccountUseCaseProvider,
      Provider<GetUserSubscriptionUseCase> getUserSubscriptionUseCaseProvider,
      Provider<ChangePasswordUseCase> changePasswordUseCaseProvider,
      Provider<ChangeEmailUseCase> changeEmailUseCaseProvider,
      Provider<ChangeNameUseCase> changeNameUseCaseProvider,
      Provider<UpdateAdaptyProfileUseCase> updateAdaptyProfileUseCaseProvider,
      Provider<UploadProfilePictureUseCase> uploadProfilePictureUseCaseProvider,
      Provider<UpdateNotificationSettingsUseCase> updateNotificationSettingsUseCaseProvider,
      Provider<RetrieveLoggedUserUseCase> retrieveLoggedUserUseCaseProvider,
      Provider<SaveLoggedUserUseCase> saveLoggedUserUseCaseProvider,
      Provider<UpdatePublicProfileSettingUseCase> updatePublicProfileSettingUseCaseProvider,
      Provider<AppState> appStateProvider,
      Provider<StickyPlayerStore> stickyPlayerStoreProvider) {
    // Providers pass through in the declared order. Because each is typed by a distinct
    // dependency, a mismatch between create and the constructor is a compile error.
    return new ProfileViewModel_Factory(logoutUseCaseProvider, fetchCurrentUserUseCaseProvider, deleteLoggedUserUseCaseProvider, deleteAccountUseCaseProvider, getUserSubscriptionUseCaseProvider, changePasswordUseCaseProvider, changeEmailUseCaseProvider, changeNameUseCaseProvider, updateAdaptyProfileUseCaseProvider, uploadProfilePictureUseCaseProvider, updateNotificationSettingsUseCaseProvider, retrieveLoggedUserUseCaseProvider, saveLoggedUserUseCaseProvider, updatePublicProfileSettingUseCaseProvider, appStateProvider, stickyPlayerStoreProvider);
  }

  /**
   * Usable without any providers when all sixteen dependencies are already built. It does nothing
   * but call the view model constructor.
   */
  public static ProfileViewModel newInstance(LogoutUseCase logoutUseCase,
      FetchCurrentUserUseCase fetchCurrentUserUseCase,
      DeleteLoggedUserUseCase deleteLoggedUserUseCase, DeleteAccountUseCase deleteAccountUseCase,
      GetUserSubscriptionUseCase getUserSubscriptionUseCase,
      ChangePasswordUseCase changePasswordUseCase, ChangeEmailUseCase changeEmailUseCase,
      ChangeNameUseCase changeNameUseCase, UpdateAdaptyProfileUseCase updateAdaptyProfileUseCase,
      UploadProfilePictureUseCase uploadProfilePictureUseCase,
      UpdateNotificationSettingsUseCase updateNotificationSettingsUseCase,
      RetrieveLoggedUserUseCase retrieveLoggedUserUseCase,
      SaveLoggedUserUseCase saveLoggedUserUseCase,
      UpdatePublicProfileSettingUseCase updatePublicProfileSettingUseCase, AppState appState,
      StickyPlayerStore stickyPlayerStore) {
    // Arguments go by position, so any change to ProfileViewModel's constructor parameters must be
    // repeated here, in get, in create and in the field list.
    return new ProfileViewModel(logoutUseCase, fetchCurrentUserUseCase, deleteLoggedUserUseCase, deleteAccountUseCase, getUserSubscriptionUseCase, changePasswordUseCase, changeEmailUseCase, changeNameUseCase, updateAdaptyProfileUseCase, uploadProfilePictureUseCase, updateNotificationSettingsUseCase, retrieveLoggedUserUseCase, saveLoggedUserUseCase, updatePublicProfileSettingUseCase, appState, stickyPlayerStore);
  }
}
