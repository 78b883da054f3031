/*
 * Supplies an EpisodesRepository that combines an EpisodesRemoteDataSource, an
 * EpisodesLocalDataSource and a LocalDataSource. The LocalDataSource is the same type the
 * authentication and comment factories depend on, and here it is held as
 * userLocalDataSourceProvider. get() resolves the three providers and passes them to the module's
 * provideEpisodesRepository, rejecting a null result.
 */
package com.bravalor.di;

import com.bravalor.data.datasource.authentication.local.LocalDataSource;
import com.bravalor.data.datasource.episodes.local.EpisodesLocalDataSource;
import com.bravalor.data.datasource.episodes.remote.EpisodesRemoteDataSource;
import com.bravalor.data.repository.episodes.EpisodesRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EpisodesModule_ProvideEpisodesRepositoryFactory implements Factory<EpisodesRepository> {
  private final Provider<EpisodesRemoteDataSource> remoteDataSourceProvider;

  private final Provider<EpisodesLocalDataSource> localDataSourceProvider;

  /**
   * Kept separate from localDataSourceProvider: that one yields an EpisodesLocalDataSource, while
   * this one yields the LocalDataSource from the authentication package. Swapping the two would
   * not compile, because the types differ.
   */
  private final Provider<LocalDataSource> userLocalDataSourceProvider;

  public EpisodesModule_ProvideEpisodesRepositoryFactory(
      Provider<EpisodesRemoteDataSource> remoteDataSourceProvider,
      Provider<EpisodesLocalDataSource> localDataSourceProvider,
      Provider<LocalDataSource> userLocalDataSourceProvider) {
    this.remoteDataSourceProvider = remoteDataSourceProvider;
    this.localDataSourceProvider = localDataSourceProvider;
    this.userLocalDataSourceProvider = userLocalDataSourceProvider;
  }

  @Override
  public EpisodesRepository get() {
    // The remote, episode-local and user-local sources are fetched in that order; if a provider
    // throws, the later ones are skipped.
    return provideEpisodesRepository(remoteDataSourceProvider.get(), localDataSourceProvider.get(), userLocalDataSourceProvider.get());
  }

  public static EpisodesModule_ProvideEpisodesRepositoryFactory create(
      Provider<EpisodesRemoteDataSource> remoteDataSourceProvider,
      Provider<EpisodesLocalDataSource> localDataSourceProvider,
      Provider<LocalDataSource> userLocalDataSourceProvider) {
    return new EpisodesModule_ProvideEpisodesRepositoryFactory(remoteDataSourceProvider, localDataSourceProvider, userLocalDataSourceProvider);
  }

  public static EpisodesRepository provideEpisodesRepository(
      EpisodesRemoteDataSource remoteDataSource, EpisodesLocalDataSource localDataSource,
      LocalDataSource userLocalDataSource) {
    return Preconditions.checkNotNullFromProvides(EpisodesModule.INSTANCE.provideEpisodesRepository(remoteDataSource, localDataSource, userLocalDataSource));
  }
}
