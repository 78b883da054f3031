/*
 * Supplies ResetPasswordViewModel for injection. get() asks the single
 * SendEmailResetPasswordUseCase provider for its value and passes it to newInstance, which calls
 * the constructor. create wraps a provider in a new factory.
 */
package com.bravalor.presenter.ui.authentication.resetpassword.viewmodel;

import com.bravalor.domain.authentication.SendEmailResetPasswordUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResetPasswordViewModel_Factory implements Factory<ResetPasswordViewModel> {
  private final Provider<SendEmailResetPasswordUseCase> sendEmailResetPasswordUseCaseProvider;

  public ResetPasswordViewModel_Factory(
      Provider<SendEmailResetPasswordUseCase> sendEmailResetPasswordUseCaseProvider) {
    this.sendEmailResetPasswordUseCaseProvider = sendEmailResetPasswordUseCaseProvider;
  }

  @Override
  public ResetPasswordViewModel get() {
    // A new ResetPasswordViewModel is built on every call. A null provider would throw a
    // NullPointerException here, because the constructor does not check it.
    return newInstance(sendEmailResetPasswordUseCaseProvider.get());
  }

  public static ResetPasswordViewModel_Factory create(
      Provider<SendEmailResetPasswordUseCase> sendEmailResetPasswordUseCaseProvider) {
    return new ResetPasswordViewModel_Factory(sendEmailResetPasswordUseCaseProvider);
  }

  public static ResetPasswordViewModel newInstance(
      SendEmailResetPasswordUseCase sendEmailResetPasswordUseCase) {
    return new ResetPasswordViewModel(sendEmailResetPasswordUseCase);
  }
}
