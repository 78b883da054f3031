/*
 * Builds LocalDataSourceImpl objects for Dagger from a Context: get resolves the Context provider,
 * and newInstance wraps that value in a new LocalDataSourceImpl, keeping no built instance in this
 * factory.
 */
package com.bravalor.data.datasource.authentication.local;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocalDataSourceImpl_Factory implements Factory<LocalDataSourceImpl> {
  private final Provider<Context> contextProvider;

  public LocalDataSourceImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LocalDataSourceImpl get() {
    return newInstance(contextProvider.get());
  }

  /**
   * Only stores the provider; nothing is resolved until get is called.
   */
  public static LocalDataSourceImpl_Factory create(Provider<Context> contextProvider) {
    return new LocalDataSourceImpl_Factory(contextProvider);
  }

  public static LocalDataSourceImpl newInstance(Context context) {
    return new LocalDataSourceImpl(context);
  }
}
