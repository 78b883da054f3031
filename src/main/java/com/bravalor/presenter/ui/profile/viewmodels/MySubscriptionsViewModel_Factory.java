/*
 * Creates MySubscriptionsViewModel objects from a single provider. The factory stores the
 * provider, and each get asks it for one value and passes that value to newInstance, which calls
 * the view model constructor.
 */
package com.bravalor.presenter.ui.profile.viewmodels;

import com.bravalor.domain.subscriptions.GetUserSubscriptionUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MySubscriptionsViewModel_Factory implements Factory<MySubscriptionsViewModel> {
  private final Provider<GetUserSubscriptionUseCase> getUserSubscriptionUseCaseProvider;

  public MySubscriptionsViewModel_Factory(
      Provider<GetUserSubscriptionUseCase> getUserSubscriptionUseCaseProvider) {
    this.getUserSubscriptionUseCaseProvider = getUserSubscriptionUseCaseProvider;
  }

  @Override
  public MySubscriptionsViewModel get() {
    // The provider is queried again on every get. The same provider type also feeds
    // ProfileViewModel_Factory, so any sharing of the object depends on the binding's scope.
    return newInstance(getUserSubscriptionUseCaseProvider.get());
  }

  public static MySubscriptionsViewModel_Factory create(
      Provider<GetUserSubscriptionUseCase> getUserSubscriptionUseCaseProvider) {
    return new MySubscriptionsViewModel_Factory(getUserSubscriptionUseCaseProvider);
  }

  public static MySubscriptionsViewModel newInstance(
      GetUserSubscriptionUseCase getUserSubscriptionUseCase) {
    return new MySubscriptionsViewModel(getUserSubscriptionUseCase);
  }
}
