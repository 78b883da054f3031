/*
 * Supplies a LocalDataSource built from an Android Context: get() resolves the Context from its
 * provider and passes it to the module's provideLocalDataSource.
 */
package com.bravalor.di;

import android.content.Context;

import com.bravalor.data.datasource.authentication.local.LocalDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AuthenticationModule_ProvideLocalDataSourceFactory implements Factory<LocalDataSource> {
  private final Provider<Context> contextProvider;

  public AuthenticationModule_ProvideLocalDataSourceFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LocalDataSource get() {
    // The Context is looked up on each call rather than captured when the factory is built, so
    // building the factory never touches the Context provider.
    return provideLocalDataSource(contextProvider.get());
  }

  public static AuthenticationModule_ProvideLocalDataSourceFactory create(
      Provider<Context> contextProvider) {
    return new AuthenticationModule_ProvideLocalDataSourceFactory(contextProvider);
  }

  public static LocalDataSource provideLocalDataSource(Context context) {
    return Preconditions.checkNotNullFromProvides(AuthenticationModule.INSTANCE.provideLocalDataSource(context));
  }
}
