/*
 * Supplies EpisodesLocalDataSourceImp objects to Dagger: get resolves the CouchbaseDatabase
 * provider, and newInstance constructs a new data source around that database on every call.
 */
package com.bravalor.data.datasource.episodes.local;

import com.lanlenor.couchbasewrapper.database.CouchbaseDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EpisodesLocalDataSourceImp_Factory implements Factory<EpisodesLocalDataSourceImp> {
  private final Provider<CouchbaseDatabase> databaseProvider;

  public EpisodesLocalDataSourceImp_Factory(Provider<CouchbaseDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public EpisodesLocalDataSourceImp get() {
    // The provider is asked on each call, so whether the database is shared depends on how it is
    // bound, not on this factory.
    return newInstance(databaseProvider.get());
  }

  public static EpisodesLocalDataSourceImp_Factory create(
      Provider<CouchbaseDatabase> databaseProvider) {
    return new EpisodesLocalDataSourceImp_Factory(databaseProvider);
  }

  public static EpisodesLocalDataSourceImp newInstance(CouchbaseDatabase database) {
    return new EpisodesLocalDataSourceImp(database);
  }
}
