/*
 * Supplies a CastManager built from a Context and a GetSupportedVideoResolutionsUseCase. Each
 * get() resolves both providers in that order and forwards them to the static provideCastManager.
 * That method asks ServiceModule.INSTANCE for the manager and throws NullPointerException if it
 * returns null.
 */
package com.bravalor.di;

import android.content.Context;

import com.bravalor.domain.episodes.GetSupportedVideoResolutionsUseCase;
import com.bravalor.presenter.service.cast.CastManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} for {@link CastManager} class creation.
 * (matched with {@link ServiceModule}.)
 */
public final class ServiceModule_ProvideCastManagerFactory implements Factory<CastManager> {
  private final Provider<Context> contextProvider;

  /**
   * Holds the same use-case type that
   * UseCasesModule_ProvideGetSupportedVideoResolutionsUseCaseFactory builds from an
   * EpisodesRepository.
   */
  private final Provider<GetSupportedVideoResolutionsUseCase> useCaseProvider;

  public ServiceModule_ProvideCastManagerFactory(Provider<Context> contextProvider,
      Provider<GetSupportedVideoResolutionsUseCase> useCaseProvider) {
    this.contextProvider = contextProvider;
    this.useCaseProvider = useCaseProvider;
  }

  @Override
  public CastManager get() {
    return provideCastManager(contextProvider.get(), useCaseProvider.get());
  }

  public static ServiceModule_ProvideCastManagerFactory create(Provider<Context> contextProvider,
      Provider<GetSupportedVideoResolutionsUseCase> useCaseProvider) {
    return new ServiceModule_ProvideCastManagerFactory(contextProvider, useCaseProvider);
  }

  public static CastManager provideCastManager(Context context,
      GetSupportedVideoResolutionsUseCase useCase) {
    return Preconditions.checkNotNullFromProvides(ServiceModule.INSTANCE.provideCastManager(context, useCase));
  }
}
