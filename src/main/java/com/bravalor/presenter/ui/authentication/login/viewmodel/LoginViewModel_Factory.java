/*
 * Builds LoginViewModel objects for dependency injection. The constructor stores five providers,
 * one for each dependency. get() asks each provider for its value and hands the results to
 * newInstance, which calls the view model constructor. create is a static shortcut for the
 * constructor, and no dependency is resolved before get() runs.
 */
package com.bravalor.presenter.ui.authentication.login.viewmodel;

import com.bravalor.domain.authentication.LoginUserUseCase;
import com.bravalor.domain.authentication.LoginUserWithProviderUseCase;
import com.bravalor.domain.authentication.ResendConfirmationEmailUseCase;
import com.bravalor.domain.authentication.UpdateAdaptyProfileUseCase;
import com.bravalor.utilities.AppState;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<LoginUserUseCase> loginUserUseCaseProvider;

  private final Provider<ResendConfirmationEmailUseCase> resendConfirmationEmailUseCaseProvider;

  private final Provider<LoginUserWithProviderUseCase> loginUserWithProviderUseCaseProvider;

  private final Provider<UpdateAdaptyProfileUseCase> updateAdaptyProfileUseCaseProvider;

  private final Provider<AppState> appStateProvider;

  /**
   * None of the five providers is null-checked here. A null provider surfaces as a
   * NullPointerException only later, inside get().
   */
  public LoginViewModel_Factory(Provider<LoginUserUseCase> loginUserUseCaseProvider,
      Provider<ResendConfirmationEmailUseCase> resendConfirmationEmailUseCaseProvider,
      Provider<LoginUserWithProviderUseCase> loginUserWithProviderUseCaseProvider,
      Provider<UpdateAdaptyProfileUseCase> updateAdaptyProfileUseCaseProvider,
      Provider<AppState> appStateProvider) {
    this.loginUserUseCaseProvider = loginUserUseCaseProvider;
    this.resendConfirmationEmailUseCaseProvider = resendConfirmationEmailUseCaseProvider;
    this.loginUserWithProviderUseCaseProvider = loginUserWithProviderUseCaseProvider;
    this.updateAdaptyProfileUseCaseProvider = updateAdaptyProfileUseCaseProvider;
    this.appStateProvider = appStateProvider;
  }

  @Override
  public LoginViewModel get() {
    // Each call asks the five providers again and returns a new LoginViewModel. The arguments
    // follow newInstance's parameter order. Because every type differs, a reordering is caught at
    // compile time.
    return newInstance(loginUserUseCaseProvider.get(), resendConfirmationEmailUseCaseProvider.get(), loginUserWithProviderUseCaseProvider.get(), updateAdaptyProfileUseCaseProvider.get(), appStateProvider.get());
  }

  public static LoginViewModel_Factory create(
      Provider<LoginUserUseCase> loginUserUseCaseProvider,
      Provider<ResendConfirmationEmailUseCase> resendConfirmationEmailUseCaseProvider,
      Provider<LoginUserWithProviderUseCase> loginUserWithProviderUseCaseProvider,
      Provider<UpdateAdaptyProfileUseCase> updateAdaptyProfileUseCaseProvider,
      Provider<AppState> appStateProvider) {
    return new LoginViewModel_Factory(loginUserUseCaseProvider, resendConfirmationEmailUseCaseProvider, loginUserWithProviderUseCaseProvider, updateAdaptyProfileUseCaseProvider, appStateProvider);
  }

  /**
   * Callers that already hold the five dependencies can use this to build the view model directly,
   * without any providers.
   */
  public static LoginViewModel newInstance(LoginUserUseCase loginUserUseCase,
      ResendConfirmationEmailUseCase resendConfirmationEmailUseCase,
      LoginUserWithProviderUseCase loginUserWithProviderUseCase,
      UpdateAdaptyProfileUseCase updateAdaptyProfileUseCase, AppState appState) {
    return new LoginViewModel(loginUserUseCase, resendConfirmationEmailUseCase, loginUserWithProviderUseCase, updateAdaptyProfileUseCase, appState);
  }
}
