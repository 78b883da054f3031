/*
 * Builds ShowProfileViewModel instances for Dagger from seven providers. These cover user lookup,
 * profile reporting, paging sources for a user's comments and liked episodes, the logged-in user,
 * comment lookup and AppState. The constructor and create only store the providers. get resolves
 * all seven on each call and passes them to newInstance, which invokes the view model constructor.
 * newInstance can also be called directly with ready objects, bypassing the providers.
 */
package com.bravalor.presenter.ui.profile.viewmodels;

import com.bravalor.domain.authentication.RetrieveLoggedUserUseCase;
import com.bravalor.domain.episodes.comments.GetCommentUseCase;
import com.bravalor.domain.users.GetUserUseCase;
import com.bravalor.domain.users.ProfileReportUseCase;
import com.bravalor.domain.users.comments.UserCommentsPagingSourceFactory;
import com.bravalor.domain.users.likes.UserLikedEpisodesPagingSourceFactory;
import com.bravalor.utilities.AppState;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShowProfileViewModel_Factory implements Factory<ShowProfileViewModel> {
  private final Provider<GetUserUseCase> getUserUseCaseProvider;

  private final Provider<ProfileReportUseCase> profileReportUseCaseProvider;

  private final Provider<UserCommentsPagingSourceFactory> commentsPagingSourceFactoryProvider;

  private final Provider<UserLikedEpisodesPagingSourceFactory> likedEpisodesPagingSourceFactoryProvider;

  private final Provider<RetrieveLoggedUserUseCase> retrieveLoggedUserUseCaseProvider;

  private final Provider<GetCommentUseCase> getCommentUseCaseProvider;

  /**
   * AppState is resolved through its provider like the other dependencies. Whether view models
   * share one instance depends on how that binding is scoped.
   */
  private final Provider<AppState> appStateProvider;

  public ShowProfileViewModel_Factory(Provider<GetUserUseCase> getUserUseCaseProvider,
      Provider<ProfileReportUseCase> profileReportUseCaseProvider,
      Provider<UserCommentsPagingSourceFactory> commentsPagingSourceFactoryProvider,
      Provider<UserLikedEpisodesPagingSourceFactory> likedEpisodesPagingSourceFactoryProvider,
      Provider<RetrieveLoggedUserUseCase> retrieveLoggedUserUseCaseProvider,
      Provider<GetCommentUseCase> getCommentUseCaseProvider,
      Provider<AppState> appStateProvider) {
    // Only stores the providers. Nothing is resolved until get runs, so building the factory asks
    // no dependency for anything.
    this.getUserUseCaseProvider = getUserUseCaseProvider;
    this.profileReportUseCaseProvider = profileReportUseCaseProvider;
    this.commentsPagingSourceFactoryProvider = commentsPagingSourceFactoryProvider;
    this.likedEpisodesPagingSourceFactoryProvider = likedEpisodesPagingSourceFactoryProvider;
    this.retrieveLoggedUserUseCaseProvider = retrieveLoggedUserUseCaseProvider;
    this.getCommentUseCaseProvider = getCommentUseCaseProvider;
    this.appStateProvider = appStateProvider;
  }

  @Override
  public ShowProfileViewModel get() {
    // Java evaluates these arguments left to right, so each provider is asked once per call in
    // constructor-parameter order. Every call yields a fresh view model.
    return newInstance(getUserUseCaseProvider.get(), profileReportUseCaseProvider.get(), commentsPagingSourceFactoryProvider.get(), likedEpisodesPagingSourceFactoryProvider.get(), retrieveLoggedUserUseCaseProvider.get(), getCommentUseCaseProvider.get(), appStateProvider.get());
  }

  public static ShowProfileViewModel_Factory create(
      Provider<GetUserUseCase> getUserUseCaseProvider,
      Provider<ProfileReportUseCase> profileReportUseCaseProvider,
      Provider<UserCommentsPagingSourceFactory> commentsPagingSourceFactoryProvider,
      Provider<UserLikedEpisodesPagingSourceFactory> likedEpisodesPagingSourceFactoryProvider,
      Provider<RetrieveLoggedUserUseCase> retrieveLoggedUserUseCaseProvider,
      Provider<GetCommentUseCase> getCommentUseCaseProvider,
      Provider<AppState> appStateProvider) {
    return new ShowProfileViewModel_Factory(getUserUseCaseProvider, profileReportUseCaseProvider, commentsPagingSourceFactoryProvider, likedEpisodesPagingSourceFactoryProvider, retrieveLoggedUserUseCaseProvider, getCommentUseCaseProvider, appStateProvider);
  }

  /**
   * The argument order must match ShowProfileViewModel's constructor. Because all seven parameter
   * types differ, a mismatch fails to compile instead of silently swapping values.
   */
  public static ShowProfileViewModel newInstance(GetUserUseCase getUserUseCase,
      ProfileReportUseCase profileReportUseCase,
      UserCommentsPagingSourceFactory commentsPagingSourceFactory,
      UserLikedEpisodesPagingSourceFactory likedEpisodesPagingSourceFactory,
      RetrieveLoggedUserUseCase retrieveLoggedUserUseCase, GetCommentUseCase getCommentUseCase,
      AppState appState) {
    return new ShowProfileViewModel(getUserUseCase, profileReportUseCase, commentsPagingSourceFactory, likedEpisodesPagingSourceFactory, retrieveLoggedUserUseCase, getCommentUseCase, appState);
  }
}
