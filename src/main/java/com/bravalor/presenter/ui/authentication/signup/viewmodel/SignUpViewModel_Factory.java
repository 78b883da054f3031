/*
 * Builds SignUpViewModel objects for Dagger. The constructor stores two providers. On each call,
 * get asks both providers once, for the sign-up use case and then the resend-confirmation use
 * case, and passes the results to newInstance, which calls the view model constructor. create is a
 * static way to build the factory.
 */
package com.bravalor.presenter.ui.authentication.signup.viewmodel;

import com.bravalor.domain.authentication.ResendConfirmationEmailUseCase;
import com.bravalor.domain.authentication.SignUpUserUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SignUpViewModel_Factory implements Factory<SignUpViewModel> {
  private final Provider<SignUpUserUseCase> signUpUserUseCaseProvider;

  private final Provider<ResendConfirmationEmailUseCase> resendConfirmationEmailUseCaseProvider;

  public SignUpViewModel_Factory(Provider<SignUpUserUseCase> signUpUserUseCaseProvider,
      Provider<ResendConfirmationEmailUseCase> resendConfirmationEmailUseCaseProvider) {
    this.signUpUserUseCaseProvider = signUpUserUseCaseProvider;
    this.resendConfirmationEmailUseCaseProvider = resendConfirmationEmailUseCaseProvider;
  }

  @Override
  public SignUpViewModel get() {
    // Each call makes a new SignUpViewModel. Whether the two use cases are shared across view
    // models depends only on what the providers return.
    return newInstance(signUpUserUseCaseProvider.get(), resendConfirmationEmailUseCaseProvider.get());
  }

  public static SignUpViewModel_Factory create(
      Provider<SignUpUserUseCase> signUpUserUseCaseProvider,
      Provider<ResendConfirmationEmailUseCase> resendConfirmationEmailUseCaseProvider) {
    return new SignUpViewModel_Factory(signUpUserUseCaseProvider, resendConfirmationEmailUseCaseProvider);
  }

  /**
   * Callers that already hold both use cases can use this to build the view model without
   * providers. The argument order mirrors the view model constructor.
   */
  public static SignUpViewModel newInstance(SignUpUserUseCase signUpUserUseCase,
      ResendConfirmationEmailUseCase resendConfirmationEmailUseCase) {
    return new SignUpViewModel(signUpUserUseCase, resendConfirmationEmailUseCase);
  }
}
