/*
 * Supplies a GetSupportedVideoResolutionsUseCase from an EpisodesRepository. get() resolves the
 * repository from its provider, and the static provideGetSupportedVideoResolutionsUseCase asks
 * UseCasesModule.INSTANCE to build the use case, throwing NullPointerException if it gets null.
 */
package com.bravalor.di;

import com.bravalor.data.repository.episodes.EpisodesRepository;
import com.bravalor.domain.episodes.GetSupportedVideoResolutionsUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} for {@link GetSupportedVideoResolutionsUseCase} class creation.
 * (matched with {@link UseCasesModule}.)
 */
public final class UseCasesModule_ProvideGetSupportedVideoResolutionsUseCaseFactory implements Factory<GetSupportedVideoResolutionsUseCase> {
  /**
   * Resolved only when get() runs, not when the factory is created, so the repository need not
   * exist until a use case is requested.
   */
  private final Provider<EpisodesRepository> episodesRepositoryProvider;

  public UseCasesModule_ProvideGetSupportedVideoResolutionsUseCaseFactory(
      Provider<EpisodesRepository> episodesRepositoryProvider) {
    this.episodesRepositoryProvider = episodesRepositoryProvider;
  }

  @Override
  public GetSupportedVideoResolutionsUseCase get() {
    return provideGetSupportedVideoResolutionsUseCase(episodesRepositoryProvider.get());
  }

  public static UseCasesModule_ProvideGetSupportedVideoResolutionsUseCaseFactory create(
      Provider<EpisodesRepository> episodesRepositoryProvider) {
    return new UseCasesModule_ProvideGetSupportedVideoResolutionsUseCaseFactory(episodesRepositoryProvider);
  }

  /**
   * Its result is the use-case type that ServiceModule_ProvideCastManagerFactory requires.
   */
  public static GetSupportedVideoResolutionsUseCase provideGetSupportedVideoResolutionsUseCase(
      EpisodesRepository episodesRepository) {
    return Preconditions.checkNotNullFromProvides(UseCasesModule.INSTANCE.provideGetSupportedVideoResolutionsUseCase(episodesRepository));
  }
}
