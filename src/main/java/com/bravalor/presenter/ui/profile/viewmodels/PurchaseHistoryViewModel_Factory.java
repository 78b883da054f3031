/*
 * Builds PurchaseHistoryViewModel instances for Dagger from a provider of
 * GetPurchaseHistoryUseCase. create and the constructor only keep the provider. get resolves the
 * use case and hands it to newInstance, which calls the view model constructor and can also be
 * used directly with a ready use case.
 */
package com.bravalor.presenter.ui.profile.viewmodels;

import com.bravalor.domain.purchasehistory.GetPurchaseHistoryUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PurchaseHistoryViewModel_Factory implements Factory<PurchaseHistoryViewModel> {
  private final Provider<GetPurchaseHistoryUseCase> purchaseHistoryUseCaseProvider;

  public PurchaseHistoryViewModel_Factory(
      Provider<GetPurchaseHistoryUseCase> purchaseHistoryUseCaseProvider) {
    this.purchaseHistoryUseCaseProvider = purchaseHistoryUseCaseProvider;
  }

  @Override
  public PurchaseHistoryViewModel get() {
    // Asks the provider on every call, so each get returns a new view model.
    return newInstance(purchaseHistoryUseCaseProvider.get());
  }

  public static PurchaseHistoryViewModel_Factory create(
      Provider<GetPurchaseHistoryUseCase> purchaseHistoryUseCaseProvider) {
    return new PurchaseHistoryViewModel_Factory(purchaseHistoryUseCaseProvider);
  }

  public static PurchaseHistoryViewModel newInstance(
      GetPurchaseHistoryUseCase purchaseHistoryUseCase) {
    return new PurchaseHistoryViewModel(purchaseHistoryUseCase);
  }
}
