/*
 * Supplies an EpisodesLocalDataSource backed by a CouchbaseDatabase, the type
 * EpisodesModule_ProvideEpisodesLocalDbFactory builds from a Context. Only the database provider
 * is kept; get() resolves it and passes the database to the module's
 * provideEpisodesLocalDataSource.
 */
package com.bravalor.di;

import com.lanlenor.couchbasewrapper.database.CouchbaseDatabase;
import com.bravalor.data.datasource.episodes.local.EpisodesLocalDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EpisodesModule_ProvideEpisodesLocalDataSourceFactory implements Factory<EpisodesLocalDataSource> {
  private final Provider<CouchbaseDatabase> couchbaseDatabaseProvider;

  public EpisodesModule_ProvideEpisodesLocalDataSourceFactory(
      Provider<CouchbaseDatabase> couchbaseDatabaseProvider) {
    this.couchbaseDatabaseProvider = couchbaseDatabaseProvider;
  }

  @Override
  public EpisodesLocalDataSource get() {
    // The database is requested on each call, so whether data sources share one database depends
    // on how that provider is bound.
    return provideEpisodesLocalDataSource(couchbaseDatabaseProvider.get());
  }

  public static EpisodesModule_ProvideEpisodesLocalDataSourceFactory create(
      Provider<CouchbaseDatabase> couchbaseDatabaseProvider) {
    return new EpisodesModule_ProvideEpisodesLocalDataSourceFactory(couchbaseDatabaseProvider);
  }

  public static EpisodesLocalDataSource provideEpisodesLocalDataSource(
      CouchbaseDatabase couchbaseDatabase) {
    // A null from the module throws a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(EpisodesModule.INSTANCE.provideEpisodesLocalDataSource(couchbaseDatabase));
  }
}
