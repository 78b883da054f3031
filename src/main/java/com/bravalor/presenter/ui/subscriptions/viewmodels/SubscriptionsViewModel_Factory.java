/*
 * Builds SubscriptionsViewModel instances for Dagger by holding one Provider per constructor
 * dependency and resolving them only when get is called. The static create wraps the eight
 * providers into a factory. get pulls a value from every provider in a fixed order and passes them
 * to newInstance, which calls the view model constructor. Because providers are resolved on each
 * get, whether two view models share a use case depends on how those providers are scoped, not on
 * this class.
 */
package com.bravalor.presenter.ui.subscriptions.viewmodels;

import com.bravalor.domain.authentication.FetchCurrentUserUseCase;
import com.bravalor.domain.authentication.RetrieveLoggedUserUseCase;
import com.bravalor.domain.authentication.SaveLoggedUserUseCase;
import com.bravalor.domain.authentication.UpdateAdaptyProfileUseCase;
import com.bravalor.domain.subscriptions.GetSubscriptionsUseCase;
import com.bravalor.domain.subscriptions.GetUserSubscriptionUseCase;
import com.bravalor.presenter.service.analytics.AnalyticsManager;
import com.bravalor.utilities.AppState;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SubscriptionsViewModel_Factory implements Factory<SubscriptionsViewModel> {
  /**
   * Providers are stored unresolved, so no use case or manager is created until a view model is
   * requested.
   */
  private final Provider<GetSubscriptionsUseCase> getSubscriptionsUseCaseProvider;

  private final Provider<FetchCurrentUserUseCase> fetchCurrentUserUseCaseProvider;

  private final Provider<SaveLoggedUserUseCase> saveLoggedUserUseCaseProvider;

  private final Provider<RetrieveLoggedUserUseCase> retrieveLoggedUserUseCaseProvider;

  private final Provider<GetUserSubscriptionUseCase> getUserSubscriptionUseCaseProvider;

  private final Provider<UpdateAdaptyProfileUseCase> updateAdaptyProfileUseCaseProvider;

  private final Provider<AppState> appStateProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  /**
   * Only stores the providers; none of them is called until get runs.
   */
  public SubscriptionsViewModel_Factory(
      Provider<GetSubscriptionsUseCase> getSubscriptionsUseCaseProvider,
      Provider<FetchCurrentUserUseCase> fetchCurrentUserUseCaseProvider,
      Provider<SaveLoggedUserUseCase> saveLoggedUserUseCaseProvider,
      Provider<RetrieveLoggedUserUseCase> retrieveLoggedUserUseCaseProvider,
      Provider<GetUserSubscriptionUseCase> getUserSubscriptionUseCaseProvider,
      Provider<UpdateAdaptyProfileUseCase> updateAdaptyProfileUseCaseProvider,
      Provider<AppState> appStateProvider, Provider<AnalyticsManager> analyticsManagerProvider) {
    this.getSubscriptionsUseCaseProvider = getSubscriptionsUseCaseProvider;
    this.fetchCurrentUserUseCaseProvider = fetchCurrentUserUseCaseProvider;
    this.saveLoggedUserUseCaseProvider = saveLoggedUserUseCaseProvider;
    this.retrieveLoggedUserUseCaseProvider = retrieveLoggedUserUseCaseProvider;
    this.getUserSubscriptionUseCaseProvider = getUserSubscriptionUseCaseProvider;
    this.updateAdaptyProfileUseCaseProvider = updateAdaptyProfileUseCaseProvider;
    this.appStateProvider = appStateProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public SubscriptionsViewModel get() {
    // Each call resolves all eight providers again and builds a distinct view model. If any
    // provider throws, the exception propagates and no view model is built. The argument order
    // mirrors newInstance, which mirrors the view model constructor.
    return newInstance(getSubscriptionsUseCaseProvider.get(), fetchCurrentUserUseCaseProvider.get(), saveLoggedUserUseCaseProvider.get(), retrieveLoggedUserUseCaseProvider.get(), getUserSubscriptionUseCaseProvider.get(), updateAdaptyProfileUseCaseProvider.get(), appStateProvider.get(), analyticsManagerProvider.get());
  }

  /**
   * Static entry point used when wiring the component; it returns a new factory on every call and
   * behaves the same as the constructor.
   */
  public static SubscriptionsViewModel_Factory create(
      Provider<GetSubscriptionsUseCase> getSubscriptionsUseCaseProvider,
      Provider<FetchCurrentUserUseCase> fetchCurrentUserUseCaseProvider,
      Provider<SaveLoggedUserUseCase> saveLoggedUserUseCaseProvider,
      Provider<RetrieveLoggedUserUseCase> retrieveLoggedUserUseCaseProvider,
      Provider<GetUserSubscriptionUseCase> getUserSubscriptionUseCaseProvider,
      Provider<UpdateAdaptyProfileUseCase> updateAdaptyProfileUseCaseProvider,
      Provider<AppState> appStateProvider, Provider<AnalyticsManager> analyticsManagerProvider) {
    return new SubscriptionsViewModel_Factory(getSubscriptionsUseCaseProvider, fetchCurrentUserUseCaseProvider, saveLoggedUserUseCaseProvider, retrieveLoggedUserUseCaseProvider, getUserSubscriptionUseCaseProvider, updateAdaptyProfileUseCaseProvider, appStateProvider, analyticsManagerProvider);
  }

  /**
   * Lets a caller that already holds the eight dependencies build the view model directly, without
   * going through providers.
   */
  public static SubscriptionsViewModel newInstance(GetSubscriptionsUseCase getSubscriptionsUseCase,
      FetchCurrentUserUseCase fetchCurrentUserUseCase, SaveLoggedUserUseCase saveLoggedUserUseCase,
      RetrieveLoggedUserUseCase retrieveLoggedUserUseCase,
      GetUserSubscriptionUseCase getUserSubscriptionUseCase,
      UpdateAdaptyProfileUseCase updateAdaptyProfileUseCase, AppState appState,
      AnalyticsManager analyticsManager) {
    return new SubscriptionsViewModel(getSubscriptionsUseCase, fetchCurrentUserUseCase, saveLoggedUserUseCase, retrieveLoggedUserUseCase, getUserSubscriptionUseCase, updateAdaptyProfileUseCase, appState, analyticsManager);
  }
}
