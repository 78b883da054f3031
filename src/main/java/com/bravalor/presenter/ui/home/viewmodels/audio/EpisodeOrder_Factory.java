/*
 * Builds EpisodeOrder objects for Dagger from two providers, one for the save-order use case and
 * one for the retrieve-order use case. Each get resolves both providers, saving first and then
 * retrieving, and passes the results to newInstance, which calls the EpisodeOrder constructor.
 */
package com.bravalor.presenter.ui.home.viewmodels.audio;

import com.bravalor.domain.episodes.RetrieveOrderUseCase;
import com.bravalor.domain.episodes.SaveOrderUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EpisodeOrder_Factory implements Factory<EpisodeOrder> {
  private final Provider<SaveOrderUseCase> saveOrderUseCaseProvider;

  private final Provider<RetrieveOrderUseCase> retrieveOrderUseCaseProvider;

  public EpisodeOrder_Factory(Provider<SaveOrderUseCase> saveOrderUseCaseProvider,
      Provider<RetrieveOrderUseCase> retrieveOrderUseCaseProvider) {
    this.saveOrderUseCaseProvider = saveOrderUseCaseProvider;
    this.retrieveOrderUseCaseProvider = retrieveOrderUseCaseProvider;
  }

  /**
   * Each call resolves both providers again and returns a new EpisodeOrder; if either provider
   * throws, no instance is built.
   */
  @Override
  public EpisodeOrder get() {
    return newInstance(saveOrderUseCaseProvider.get(), retrieveOrderUseCaseProvider.get());
  }

  public static EpisodeOrder_Factory create(Provider<SaveOrderUseCase> saveOrderUseCaseProvider,
      Provider<RetrieveOrderUseCase> retrieveOrderUseCaseProvider) {
    return new EpisodeOrder_Factory(saveOrderUseCaseProvider, retrieveOrderUseCaseProvider);
  }

  /**
   * Builds an EpisodeOrder directly from given use cases without touching any provider.
   */
  public static EpisodeOrder newInstance(SaveOrderUseCase saveOrderUseCase,
      RetrieveOrderUseCase retrieveOrderUseCase) {
    return new EpisodeOrder(saveOrderUseCase, retrieveOrderUseCase);
  }
}
