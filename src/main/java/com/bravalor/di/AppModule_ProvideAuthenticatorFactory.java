/*
 * Supplies an OkHttp Authenticator built by AppModule.INSTANCE.provideAuthenticator from a
 * TokenManager and a RefreshTokenRepository. Both Providers are resolved only in get(), token
 * manager first and repository second. The results go to provideAuthenticator, which also rejects
 * a null result. The raw and regular HTTP client factories in this package take an Authenticator
 * Provider as their only input.
 */
package com.bravalor.di;

import com.bravalor.data.base.TokenManager;
import com.bravalor.data.repository.refreshtoken.RefreshTokenRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Authenticator;

public final class AppModule_ProvideAuthenticatorFactory implements Factory<Authenticator> {
  private final Provider<TokenManager> tokenManagerProvider;

  private final Provider<RefreshTokenRepository> refreshTokenRepositoryProvider;

  public AppModule_ProvideAuthenticatorFactory(Provider<TokenManager> tokenManagerProvider,
      Provider<RefreshTokenRepository> refreshTokenRepositoryProvider) {
    this.tokenManagerProvider = tokenManagerProvider;
    this.refreshTokenRepositoryProvider = refreshTokenRepositoryProvider;
  }

  @Override
  public Authenticator get() {
    // Both dependencies are resolved on every call, and each get() calls the module method again.
    return provideAuthenticator(tokenManagerProvider.get(), refreshTokenRepositoryProvider.get());
  }

  public static AppModule_ProvideAuthenticatorFactory create(
      Provider<TokenManager> tokenManagerProvider,
      Provider<RefreshTokenRepository> refreshTokenRepositoryProvider) {
    return new AppModule_ProvideAuthenticatorFactory(tokenManagerProvider, refreshTokenRepositoryProvider);
  }

  public static Authenticator provideAuthenticator(TokenManager tokenManager,
      RefreshTokenRepository refreshTokenRepository) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAuthenticator(tokenManager, refreshTokenRepository));
  }
}
