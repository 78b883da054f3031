/*
 * Supplies EpisodeSessionUrlInterceptor instances for Dagger. Each one wraps a
 * RefreshMediaUrlUseCase taken from the stored provider at the moment get is called.
 */
package com.bravalor.presenter.ui.home.viewmodels.video;

import com.bravalor.domain.episodes.RefreshMediaUrlUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EpisodeSessionUrlInterceptor_Factory implements Factory<EpisodeSessionUrlInterceptor> {
  private final Provider<RefreshMediaUrlUseCase> refreshMediaUrlUseCaseProvider;

  public EpisodeSessionUrlInterceptor_Factory(
      Provider<RefreshMediaUrlUseCase> refreshMediaUrlUseCaseProvider) {
    this.refreshMediaUrlUseCaseProvider = refreshMediaUrlUseCaseProvider;
  }

  @Override
  public EpisodeSessionUrlInterceptor get() {
    // The use case is looked up on each call rather than when the factory is built. Creating the
    // factory through create therefore does not yet build the use case or any of its own
    // dependencies.
    return newInstance(refreshMediaUrlUseCaseProvider.get());
  }

  public static EpisodeSessionUrlInterceptor_Factory create(
      Provider<RefreshMediaUrlUseCase> refreshMediaUrlUseCaseProvider) {
    return new EpisodeSessionUrlInterceptor_Factory(refreshMediaUrlUseCaseProvider);
  }

  public static EpisodeSessionUrlInterceptor newInstance(
      RefreshMediaUrlUseCase refreshMediaUrlUseCase) {
    return new EpisodeSessionUrlInterceptor(refreshMediaUrlUseCase);
  }
}
