/*
 * Supplies ProfileReportUseCase objects through Dagger's Factory interface; each get() call asks
 * the stored provider for a UsersRepository and constructs a fresh use case around it through
 * newInstance.
 */
package com.bravalor.domain.users;

import com.bravalor.data.repository.users.UsersRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileReportUseCase_Factory implements Factory<ProfileReportUseCase> {
  private final Provider<UsersRepository> repoProvider;

  public ProfileReportUseCase_Factory(Provider<UsersRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public ProfileReportUseCase get() {
    return newInstance(repoProvider.get());
  }

  /**
   * Static entry point that only stores the provider, so no repository is fetched until get()
   * runs.
   */
  public static ProfileReportUseCase_Factory create(Provider<UsersRepository> repoProvider) {
    return new ProfileReportUseCase_Factory(repoProvider);
  }

  public static ProfileReportUseCase newInstance(UsersRepository repo) {
    return new ProfileReportUseCase(repo);
  }
}
