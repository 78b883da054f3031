/*
 * Assembles EpisodesRepositoryImpl from three sources: a remote episode data source, an
 * episode-specific local data source and the shared LocalDataSource. The Providers are stored at
 * construction and resolved only inside get(). get() passes their results to newInstance, the
 * single place the constructor runs, and create() builds the factory from Providers.
 */
package com.bravalor.data.repository.episodes;

import com.bravalor.data.datasource.authentication.local.LocalDataSource;
import com.bravalor.data.datasource.episodes.local.EpisodesLocalDataSource;
import com.bravalor.data.datasource.episodes.remote.EpisodesRemoteDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EpisodesRepositoryImpl_Factory implements Factory<EpisodesRepositoryImpl> {
  private final Provider<EpisodesRemoteDataSource> remoteDataSourceProvider;

  /**
   * Supplies EpisodesLocalDataSource, which is a different type from the LocalDataSource that
   * localUserDataSourceProvider supplies and that the other repository factories also inject.
   */
  private final Provider<EpisodesLocalDataSource> localDataSourceProvider;

  private final Provider<LocalDataSource> localUserDataSourceProvider;

  public EpisodesRepositoryImpl_Factory(
      Provider<EpisodesRemoteDataSource> remoteDataSourceProvider,
      Provider<EpisodesLocalDataSource> localDataSourceProvider,
      Provider<LocalDataSource> localUserDataSourceProvider) {
    this.remoteDataSourceProvider = remoteDataSourceProvider;
    this.localDataSourceProvider = localDataSourceProvider;
    this.localUserDataSourceProvider = localUserDataSourceProvider;
  }

  @Override
  public EpisodesRepositoryImpl get() {
    // The argument order remote, episode-local, shared-local must match newInstance, and a new
    // repository is created on every call.
    return newInstance(remoteDataSourceProvider.get(), localDataSourceProvider.get(), localUserDataSourceProvider.get());
  }

  public static EpisodesRepositoryImpl_Factory create(
      Provider<EpisodesRemoteDataSource> remoteDataSourceProvider,
      Provider<EpisodesLocalDataSource> localDataSourceProvider,
      Provider<LocalDataSource> localUserDataSourceProvider) {
    return new EpisodesRepositoryImpl_Factory(remoteDataSourceProvider, localDataSourceProvider, localUserDataSourceProvider);
  }

  public static EpisodesRepositoryImpl newInstance(EpisodesRemoteDataSource remoteDataSource,
      EpisodesLocalDataSource localDataSource, LocalDataSource localUserDataSource) {
    return new EpisodesRepositoryImpl(remoteDataSource, localDataSource, localUserDataSource);
  }
}
