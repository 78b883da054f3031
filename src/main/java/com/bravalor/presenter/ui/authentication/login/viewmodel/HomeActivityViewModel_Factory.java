/*
 * Builds HomeActivityViewModel objects for dependency injection. The constructor stores seven
 * providers, one for each dependency. get() asks each provider for its value and passes the
 * results to newInstance, which calls the view model constructor. create is a static shortcut for
 * the constructor. Nothing is resolved or built until get() is called, so creating the factory has
 * no side effects.
 */
package com.bravalor.presenter.ui.authentication.login.viewmodel;

import com.bravalor.domain.authentication.DeleteLoggedUserUseCase;
import com.bravalor.domain.authentication.FetchCurrentUserUseCase;
import com.bravalor.domain.authentication.LoginUserWithProviderUseCase;
import com.bravalor.domain.authentication.LogoutUseCase;
import com.bravalor.domain.authentication.RetrieveLoggedUserFlowUseCase;
import com.bravalor.domain.authentication.UpdateAdaptyProfileUseCase;
import com.bravalor.utilities.AppState;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Because it implements Dagger's Factory, this class can be passed anywhere a Provider of
 * HomeActivityViewModel is expected.
 */
public final class HomeActivityViewModel_Factory implements Factory<HomeActivityViewModel> {
  private final Provider<LogoutUseCase> logoutUseCaseProvider;

  private final Provider<DeleteLoggedUserUseCase> deleteLoggedUserUseCaseProvider;

  private final Provider<FetchCurrentUserUseCase> fetchCurrentUserUseCaseProvider;

  private final Provider<RetrieveLoggedUserFlowUseCase> retrieveLoggedUserFlowUseCaseProvider;

  private final Provider<AppState> appStateProvider;

  private final Provider<LoginUserWithProviderUseCase> loginUserWithProviderUseCaseProvider;

  private final Provider<UpdateAdaptyProfileUseCase> updateAdaptyProfileUseCaseProvider;

  /**
   * The providers are stored without null checks. A null provider only fails, with a
   * NullPointerException, when get() dereferences it.
   */
  public HomeActivityViewModel_Factory(Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<DeleteLoggedUserUseCase> deleteLoggedUserUseCaseProvider,
      Provider<FetchCurrentUserUseCase> fetchCurrentUserUseCaseProvider,
      Provider<RetrieveLoggedUserFlowUseCase> retrieveLoggedUserFlowUseCaseProvider,
      Provider<AppState> appStateProvider,
      Provider<LoginUserWithProviderUseCase> loginUserWithProviderUseCaseProvider,
      Provider<UpdateAdaptyProfileUseCase> updateAdaptyProfileUseCaseProvider) {
    this.logoutUseCaseProvider = logoutUseCaseProvider;
    this.deleteLoggedUserUseCaseProvider = deleteLoggedUserUseCaseProvider;
    this.fetchCurrentUserUseCaseProvider = fetchCurrentUserUseCaseProvider;
    this.retrieveLoggedUserFlowUseCaseProvider = retrieveLoggedUserFlowUseCaseProvider;
    this.appStateProvider = appStateProvider;
    this.loginUserWithProviderUseCaseProvider = loginUserWithProviderUseCaseProvider;
    this.updateAdaptyProfileUseCaseProvider = updateAdaptyProfileUseCaseProvider;
  }

  @Override
  public HomeActivityViewModel get() {
    // Every call asks all seven providers again and returns a new view model. Whether the
    // dependencies themselves are shared between calls depends on how their providers are scoped.
    // The argument order must match newInstance's parameters. All seven types differ, so a wrong
    // order fails to compile instead of silently swapping values.
    return newInstance(logoutUseCaseProvider.get(), deleteLoggedUserUseCaseProvider.get(), fetchCurrentUserUseCaseProvider.get(), retrieveLoggedUserFlowUseCaseProvider.get(), appStateProvider.get(), loginUserWithProviderUseCaseProvider.get(), updateAdaptyProfileUseCaseProvider.get());
  }

  public static HomeActivityViewModel_Factory create(
      Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<DeleteLoggedUserUseCase> deleteLoggedUserUseCaseProvider,
      Provider<FetchCurrentUserUseCase> fetchCurrentUserUseCaseProvider,
      Provider<RetrieveLoggedUserFlowUseCase> retrieveLoggedUserFlowUseCaseProvider,
      Provider<AppState> appStateProvider,
      Provider<LoginUserWithProviderUseCase> loginUserWithProviderUseCaseProvider,
      Provider<UpdateAdaptyProfileUseCase> updateAdaptyProfileUseCaseProvider) {
    return new HomeActivityViewModel_Factory(logoutUseCaseProvider, deleteLoggedUserUseCaseProvider, fetchCurrentUserUseCaseProvider, retrieveLoggedUserFlowUseCaseProvider, appStateProvider, loginUserWithProviderUseCaseProvider, updateAdaptyProfileUseCaseProvider);
  }

  /**
   * This method is static so a view model can be built straight from already resolved
   * dependencies, with no providers involved.
   */
  public static HomeActivityViewModel newInstance(LogoutUseCase logoutUseCase,
      DeleteLoggedUserUseCase deleteLoggedUserUseCase, FetchCurrentUserUseCase fetchCurrentUserUseCase,
      RetrieveLoggedUserFlowUseCase retrieveLoggedUserFlowUseCase, AppState appState,
      LoginUserWithProviderUseCase loginUserWithProviderUseCase,
      UpdateAdaptyProfileUseCase updateAdaptyProfileUseCase) {
    return new HomeActivityViewModel(logoutUseCase, deleteLoggedUserUseCase, fetchCurrentUserUseCase, retrieveLoggedUserFlowUseCase, appState, loginUserWithProviderUseCase, updateAdaptyProfileUseCase);
  }
}
