/*
 * Supplies a CouchbaseDatabase by resolving an Android Context from its provider inside get() and
 * passing it to the module's provideEpisodesLocalDb.
 */
package com.bravalor.di;

import android.content.Context;

import com.lanlenor.couchbasewrapper.database.CouchbaseDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EpisodesModule_ProvideEpisodesLocalDbFactory implements Factory<CouchbaseDatabase> {
  private final Provider<Context> contextProvider;

  public EpisodesModule_ProvideEpisodesLocalDbFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CouchbaseDatabase get() {
    return provideEpisodesLocalDb(contextProvider.get());
  }

  public static EpisodesModule_ProvideEpisodesLocalDbFactory create(
      Provider<Context> contextProvider) {
    return new EpisodesModule_ProvideEpisodesLocalDbFactory(contextProvider);
  }

  /**
   * Can be called directly with a Context. The module's result is null-checked, so a missing
   * database fails here with a NullPointerException rather than later at its first use.
   */
  public static CouchbaseDatabase provideEpisodesLocalDb(Context context) {
    return Preconditions.checkNotNullFromProvides(EpisodesModule.INSTANCE.provideEpisodesLocalDb(context));
  }
}
