/*
 * Turns the injected Retrofit into a CommentsApi through AppModule.INSTANCE.commentsApi. The
 * Retrofit is resolved on each get(), so the API is built from whatever Retrofit that Provider
 * supplies.
 */
package com.bravalor.di;

import com.bravalor.network.api.comments.CommentsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppModule_CommentsApiFactory implements Factory<CommentsApi> {
  private final Provider<Retrofit> retrofitProvider;

  public AppModule_CommentsApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CommentsApi get() {
    return commentsApi(retrofitProvider.get());
  }

  public static AppModule_CommentsApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new AppModule_CommentsApiFactory(retrofitProvider);
  }

  public static CommentsApi commentsApi(Retrofit retrofit) {
    // Throws an exception if the module method returns null, instead of passing null on.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.commentsApi(retrofit));
  }
}
