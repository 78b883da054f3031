/*
 * Fills the three injectable fields of an ApplicationClass instance from Dagger providers. The
 * instance is built elsewhere and handed to injectMembers, which pulls one value from each
 * provider and assigns it through the static inject methods. Those methods also let a caller set a
 * single field with a value it already holds.
 */
package com.bravalor.base;

import androidx.hilt.work.HiltWorkerFactory;

import com.bravalor.domain.authentication.RetrieveLoggedUserUseCase;
import com.bravalor.utilities.AppState;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ApplicationClass_MembersInjector implements MembersInjector<ApplicationClass> {
  private final Provider<HiltWorkerFactory> workerFactoryProvider;

  private final Provider<RetrieveLoggedUserUseCase> localUserUseCaseProvider;

  private final Provider<AppState> appStateProvider;

  public ApplicationClass_MembersInjector(
      Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<RetrieveLoggedUserUseCase> localUserUseCaseProvider,
      Provider<AppState> appStateProvider) {
    this.workerFactoryProvider = workerFactoryProvider;
    this.localUserUseCaseProvider = localUserUseCaseProvider;
    this.appStateProvider = appStateProvider;
  }

  public static MembersInjector<ApplicationClass> create(
      Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<RetrieveLoggedUserUseCase> localUserUseCaseProvider,
      Provider<AppState> appStateProvider) {
    return new ApplicationClass_MembersInjector(workerFactoryProvider, localUserUseCaseProvider, appStateProvider);
  }

  @Override
  public void injectMembers(ApplicationClass instance) {
    // Fields are filled in this order. If a later provider's get throws, the earlier fields stay
    // assigned and the rest keep their previous values.
    injectWorkerFactory(instance, workerFactoryProvider.get());
    injectLocalUserUseCase(instance, localUserUseCaseProvider.get());
    injectAppState(instance, appStateProvider.get());
  }

  /**
   * Assigns the field directly, so this field in ApplicationClass must not be private.
   */
  public static void injectWorkerFactory(ApplicationClass instance, HiltWorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }

  public static void injectLocalUserUseCase(ApplicationClass instance,
      RetrieveLoggedUserUseCase localUserUseCase) {
    instance.localUserUseCase = localUserUseCase;
  }

  public static void injectAppState(ApplicationClass instance, AppState appState) {
    instance.appState = appState;
  }
}
