/*
 * Builds SplashScreenViewModel instances for Dagger from providers of RetrieveLoggedUserUseCase
 * and SaveDeviceDataUseCase. create and the constructor only keep the providers. get resolves both
 * and passes them to newInstance, which calls the view model constructor and can also be used
 * directly with ready use cases.
 */
package com.bravalor.presenter.ui.splashscreen;

import com.bravalor.domain.authentication.RetrieveLoggedUserUseCase;
import com.bravalor.domain.users.SaveDeviceDataUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashScreenViewModel_Factory implements Factory<SplashScreenViewModel> {
  private final Provider<RetrieveLoggedUserUseCase> retrieveLoggedUserUseCaseProvider;

  private final Provider<SaveDeviceDataUseCase> saveDeviceDataUseCaseProvider;

  public SplashScreenViewModel_Factory(
      Provider<RetrieveLoggedUserUseCase> retrieveLoggedUserUseCaseProvider,
      Provider<SaveDeviceDataUseCase> saveDeviceDataUseCaseProvider) {
    this.retrieveLoggedUserUseCaseProvider = retrieveLoggedUserUseCaseProvider;
    this.saveDeviceDataUseCaseProvider = saveDeviceDataUseCaseProvider;
  }

  @Override
  public SplashScreenViewModel get() {
    // Resolves both providers on each call, the logged-user provider first, so every call returns
    // a new view model.
    return newInstance(retrieveLoggedUserUseCaseProvider.get(), saveDeviceDataUseCaseProvider.get());
  }

  public static SplashScreenViewModel_Factory create(
      Provider<RetrieveLoggedUserUseCase> retrieveLoggedUserUseCaseProvider,
      Provider<SaveDeviceDataUseCase> saveDeviceDataUseCaseProvider) {
    return new SplashScreenViewModel_Factory(retrieveLoggedUserUseCaseProvider, saveDeviceDataUseCaseProvider);
  }

  public static SplashScreenViewModel newInstance(
      RetrieveLoggedUserUseCase retrieveLoggedUserUseCase,
      SaveDeviceDataUseCase saveDeviceDataUseCase) {
    // The two parameter types differ, so swapping the arguments here would not compile.
    return new SplashScreenViewModel(retrieveLoggedUserUseCase, saveDeviceDataUseCase);
  }
}
