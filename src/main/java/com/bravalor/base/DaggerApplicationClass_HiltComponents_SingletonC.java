/*
 * Builds and wires the app's object graph with Dagger and Hilt. A root SingletonCImpl is created
 * once through Builder from an ApplicationContextModule, and it owns the long-lived network, data,
 * player, cast and analytics objects. Child components are made on demand through small builder
 * classes: a retained component per activity, then activity, fragment, view, ViewModel and service
 * components. Each child keeps references to its ancestors and reads their provider fields
 * directly, so the whole tree shares the same cached singletons. Objects are made lazily by
 * SwitchingProvider classes that map an integer id to one constructor call; scoped ones sit behind
 * DoubleCheck, while use cases and ViewModels are built anew on every request.
 */
package com.bravalor.base;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.hilt.work.HiltWorkerFactory;
import androidx.hilt.work.WorkerAssistedFactory;
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanlenor.couchbasewrapper.database.CouchbaseDatabase;
import com.bravalor.data.base.TokenManager;
import com.bravalor.data.datasource.authentication.local.LocalDataSource;
import com.bravalor.data.datasource.authentication.remote.AuthenticationRemoteDataSource;
import com.bravalor.data.datasource.comment.remote.CommentRemoteDataSource;
import com.bravalor.data.datasource.episodes.local.EpisodesLocalDataSource;
import com.bravalor.data.datasource.episodes.remote.EpisodesRemoteDataSource;
import com.bravalor.data.datasource.purchasehistory.remote.PurchaseHistoryRemoteDataSource;
import com.bravalor.data.datasource.refreshtoken.remote.RefreshTokenDataSource;
import com.bravalor.data.datasource.subscriptions.remote.SubscriptionsRemoteDataSource;
import com.bravalor.data.datasource.users.remote.UsersRemoteDataSource;
import com.bravalor.data.repository.authentication.AuthenticationRepository;
import com.bravalor.data.repository.comment.CommentRepository;
import com.bravalor.data.repository.episodes.EpisodesRepository;
import com.bravalor.data.repository.purchasehistory.PurchaseHistoryRepository;
import com.bravalor.data.repository.refreshtoken.RefreshTokenRepository;
import com.bravalor.data.repository.subscriptions.SubscriptionsRepository;
import com.bravalor.data.repository.users.UsersRepository;
import com.bravalor.di.AppModule_AppDeepLinkHandlerFactory;
import com.bravalor.di.AppModule_AppHandlerFactory;
import com.bravalor.di.AppModule_CommentsApiFactory;
import com.bravalor.di.AppModule_ProvideAuthenticatorFactory;
import com.bravalor.di.AppModule_ProvideDownloadEpisodeApiFactory;
import com.bravalor.di.AppModule_ProvideProfileApiFactory;
import com.bravalor.di.AppModule_ProvideRawHttpClientFactory;
import com.bravalor.di.AppModule_ProvideRawRetrofitFactory;
import com.bravalor.di.AppModule_ProvideRefreshTokenRetrofitFactory;
import com.bravalor.di.AppModule_ProvideRefreshTokenRetrofitHttpClientFactory;
import com.bravalor.di.AppModule_ProvideRegularHttpClientFactory;
import com.bravalor.di.AppModule_ProvideRegularRetrofitFactory;
import com.bravalor.di.AppModule_ProvideSwordApiFactory;
import com.bravalor.di.AppModule_ProvideTokenManagerFactory;
import com.bravalor.di.AppModule_ProvideVideoMediaApiFactory;
import com.bravalor.di.AppModule_ProvidesAnalyticsManagerFactory;
import com.bravalor.di.AppModule_ProvidesFirebaseAnalyticsFactory;
import com.bravalor.di.AppModule_RefreshTokenApiFactory;
import com.bravalor.di.AppModule_UserApiFactory;
import com.bravalor.di.AuthenticationModule_ProvideAuthenticationRepositoryFactory;
import com.bravalor.di.AuthenticationModule_ProvideLocalDataSourceFactory;
import com.bravalor.di.AuthenticationModule_ProvideRemoteDataSourceFactory;
import com.bravalor.di.CommentModule_ProvideCommentRemoteDataSourceFactory;
import com.bravalor.di.CommentModule_ProvideCommentRepositoryFactory;
import com.bravalor.di.EpisodesModule_ProvideDownloaderFactory;
import com.bravalor.di.EpisodesModule_ProvideEpisodesLocalDataSourceFactory;
import com.bravalor.di.EpisodesModule_ProvideEpisodesLocalDbFactory;
import com.bravalor.di.EpisodesModule_ProvideEpisodesRemoteDataSourceFactory;
import com.bravalor.di.EpisodesModule_ProvideEpisodesRepositoryFactory;
import com.bravalor.di.RefreshTokenModule_ProvidesRefreshTokenDataSourceFactory;
import com.bravalor.di.RefreshTokenModule_ProvidesRefreshTokenRepositoryFactory;
import com.bravalor.di.ServiceModule_ProvideAudioExoPlayerFactory;
import com.bravalor.di.ServiceModule_ProvideAudioServiceHandlerFactory;
import com.bravalor.di.ServiceModule_ProvideCastManagerFactory;
import com.bravalor.di.ServiceModule_ProvideMediaExoPlayerFactory;
import com.bravalor.di.ServiceModule_ProvideNotificationManagerFactory;
import com.bravalor.di.SettingsModule_ProvidePurchaseHistoryRemoteDataSourceFactory;
import com.bravalor.di.SettingsModule_ProvidePurchaseHistoryRepositoryFactory;
import com.bravalor.di.SubscriptionModule_ProvideSubscriptionsRemoteDataSourceFactory;
import com.bravalor.di.SubscriptionModule_ProvideSubscriptionsRepositoryFactory;
import com.bravalor.di.UseCasesModule_ProvideGetSupportedVideoResolutionsUseCaseFactory;
import com.bravalor.di.UsersModule_ProvideUsersRemoteDataSourceFactory;
import com.bravalor.di.UsersModule_ProvideUsersRepositoryFactory;
import com.bravalor.domain.authentication.ChangeEmailUseCase;
import com.bravalor.domain.authentication.ChangeNameUseCase;
import com.bravalor.domain.authentication.ChangePasswordUseCase;
import com.bravalor.domain.authentication.DeleteAccountUseCase;
import com.bravalor.domain.authentication.DeleteLoggedUserUseCase;
import com.bravalor.domain.authentication.FetchCurrentUserUseCase;
import com.bravalor.domain.authentication.LoginUserUseCase;
import com.bravalor.domain.authentication.LoginUserWithProviderUseCase;
import com.bravalor.domain.authentication.LogoutUseCase;
import com.bravalor.domain.authentication.ResendConfirmationEmailUseCase;
import com.bravalor.domain.authentication.RetrieveLoggedUserFlowUseCase;
import com.bravalor.domain.authentication.RetrieveLoggedUserUseCase;
import com.bravalor.domain.authentication.SaveLoggedUserUseCase;
import com.bravalor.domain.authentication.SendEmailResetPasswordUseCase;
import com.bravalor.domain.authentication.SignUpUserUseCase;
import com.bravalor.domain.authentication.UpdateAdaptyProfileUseCase;
import com.bravalor.domain.episodes.DeleteEpisodeUseCase;
import com.bravalor.domain.episodes.DislikeEpisodeUseCase;
import com.bravalor.domain.episodes.DownloadEpisodeUseCase;
import com.bravalor.domain.episodes.GetBonusContentsUseCase;
import com.bravalor.domain.episodes.GetCategoriesUseCase;
import com.bravalor.domain.episodes.GetDownloadedEpisodesCountUseCase;
import com.bravalor.domain.episodes.GetDownloadedEpisodesUseCase;
import com.bravalor.domain.episodes.GetEpisodeBonusContentTagsUseCase;
import com.bravalor.domain.episodes.GetEpisodeUseCase;
import com.bravalor.domain.episodes.GetEpisodesUseCase;
import com.bravalor.domain.episodes.GetNextAndPreviousEpisodeUseCase;
import com.bravalor.domain.episodes.GetSupportedVideoResolutionsUseCase;
import com.bravalor.domain.episodes.LikeEpisodeUseCase;
import com.bravalor.domain.episodes.PlayedEpisodeUseCase;
import com.bravalor.domain.episodes.RefreshMediaUrlUseCase;
import com.bravalor.domain.episodes.RetrieveOrderUseCase;
import com.bravalor.domain.episodes.SaveEpisodeUseCase;
import com.bravalor.domain.episodes.SaveOrderUseCase;
import com.bravalor.domain.episodes.SavePlayBackEpisodeUseCase;
import com.bravalor.domain.episodes.UnPlayedEpisodeUseCase;
import com.bravalor.domain.episodes.comments.CommentReportUseCase;
import com.bravalor.domain.episodes.comments.CreateBonusContentCommentUseCase;
import com.bravalor.domain.episodes.comments.CreateEpisodeCommentUseCase;
import com.bravalor.domain.episodes.comments.CreateEpisodeReplyCommentUseCase;
import com.bravalor.domain.episodes.comments.DeleteEpisodeCommentsUseCase;
import com.bravalor.domain.episodes.comments.GetBonusContentCommentsUseCase;
import com.bravalor.domain.episodes.comments.GetCommentUseCase;
import com.bravalor.domain.episodes.comments.GetCommentsSortByPreferenceUseCase;
import com.bravalor.domain.episodes.comments.GetEpisodeCommentsUseCase;
import com.bravalor.domain.episodes.comments.GetEpisodeReplyCommentsUseCase;
import com.bravalor.domain.episodes.comments.SaveCommentsSortByPreferenceUseCase;
import com.bravalor.domain.episodes.comments.ToggleDislikeEpisodeCommentsUseCase;
import com.bravalor.domain.episodes.comments.ToggleLikeEpisodeCommentsUseCase;
import com.bravalor.domain.purchasehistory.GetPurchaseHistoryUseCase;
import com.bravalor.domain.subscriptions.GetSubscriptionsUseCase;
import com.bravalor.domain.subscriptions.GetUserSubscriptionUseCase;
import com.bravalor.domain.userpreferences.GetAudioQualityUserPreferenceUseCase;
import com.bravalor.domain.userpreferences.GetCastButtonSeenUseCase;
import com.bravalor.domain.userpreferences.GetHomeListenOrderByPreferenceUseCase;
import com.bravalor.domain.userpreferences.GetHomeListenSortByPreferenceUseCase;
import com.bravalor.domain.userpreferences.GetHomeWatchOrderByPreferenceUseCase;
import com.bravalor.domain.userpreferences.GetHomeWatchSortByPreferenceUseCase;
import com.bravalor.domain.userpreferences.SaveAudioQualityUserPreferenceUseCase;
import com.bravalor.domain.userpreferences.SaveCastButtonSeenUseCase;
import com.bravalor.domain.userpreferences.SaveHomeListenOrderPreferencesUseCase;
import com.bravalor.domain.userpreferences.SaveHomeWatchOrderPreferencesUseCase;
import com.bravalor.domain.users.GetUserUseCase;
import com.bravalor.domain.users.ProfileReportUseCase;
import com.bravalor.domain.users.SaveDeviceDataUseCase;
import com.bravalor.domain.users.UpdateNotificationSettingsUseCase;
import com.bravalor.domain.users.UpdatePublicProfileSettingUseCase;
import com.bravalor.domain.users.UploadProfilePictureUseCase;
import com.bravalor.domain.users.comments.CommentRepliesPagingSourceFactory;
import com.bravalor.domain.users.comments.UserCommentsPagingSourceFactory;
import com.bravalor.domain.users.likes.UserLikedEpisodesPagingSourceFactory;
import com.bravalor.network.api.RefreshTokenApi;
import com.bravalor.network.api.BravaLorApi;
import com.bravalor.network.api.comments.CommentsApi;
import com.bravalor.network.api.episodes.DownloadEpisodesApi;
import com.bravalor.network.api.episodes.VideoMediaApi;
import com.bravalor.network.api.profile.ProfileApi;
import com.bravalor.network.api.profile.UserApi;
import com.bravalor.presenter.HomeActivity;
import com.bravalor.presenter.HomeActivity_MembersInjector;
import com.bravalor.presenter.service.analytics.AnalyticsManager;
import com.bravalor.presenter.service.audio.AudioServiceHandler;
import com.bravalor.presenter.service.audio.MusicPlayerNotificationManager;
import com.bravalor.presenter.service.audio.MusicService;
import com.bravalor.presenter.service.audio.MusicService_MembersInjector;
import com.bravalor.presenter.service.audio.PlayBackService;
import com.bravalor.presenter.service.audio.PlayBackService_MembersInjector;
import com.bravalor.presenter.service.cast.CastManager;
import com.bravalor.presenter.service.deeplink.DeepLink;
import com.bravalor.presenter.ui.authentication.login.viewmodel.HomeActivityViewModel;
import com.bravalor.presenter.ui.authentication.login.viewmodel.HomeActivityViewModel_HiltModules_KeyModule_ProvideFactory;
import com.bravalor.presenter.ui.authentication.login.viewmodel.LoginViewModel;
import com.bravalor.presenter.ui.authentication.login.viewmodel.LoginViewModel_HiltModules_KeyModule_ProvideFactory;
import com.bravalor.presenter.ui.authentication.resetpassword.viewmodel.ResetPasswordViewModel;
import com.bravalor.presenter.ui.authentication.resetpassword.viewmodel.ResetPasswordViewModel_HiltModules_KeyModule_ProvideFactory;
import com.bravalor.presenter.ui.authentication.signup.viewmodel.SignUpViewModel;
import com.bravalor.presenter.ui.authentication.signup.viewmodel.SignUpViewModel_HiltModules_KeyModule_ProvideFactory;
import com.bravalor.presenter.ui.episodes.activities.BonusContentDetailScreenActivity;
import com.bravalor.presenter.ui.episodes.activities.BonusContentListActivity;
import com.bravalor.presenter.ui.episodes.activities.EpisodeDetailActivity;
import com.bravalor.presenter.ui.episodes.activities.EpisodeDetailActivity_MembersInjector;
import com.bravalor.presenter.ui.episodes.viewmodels.BonusContentViewModel;
import com.bravalor.presenter.ui.episodes.viewmodels.BonusContentViewModel_HiltModules_KeyModule_ProvideFactory;
import com.bravalor.presenter.ui.episodes.viewmodels.EpisodeDetailViewModel;
import com.bravalor.presenter.ui.episodes.viewmodels.EpisodeDetailViewModel_HiltModules_KeyModule_ProvideFactory;
import com.bravalor.presenter.ui.episodes.viewmodels.comments.BaseCommentList;
import com.bravalor.presenter.ui.episodes.viewmodels.comments.CommentsListViewModel;
import com.bravalor.presenter.ui.episodes.viewmodels.comments.CommentsListViewModel_HiltModules_KeyModule_ProvideFactory;
import com.bravalor.presenter.ui.episodes.viewmodels.comments.FetchCommentsOperation;
import com.bravalor.presenter.ui.episodes.viewmodels.comments.ReactionComment;
import com.bravalor.presenter.ui.episodes.viewmodels.comments.ReplyReactionViewModel;
import com.bravalor.presenter.ui.episodes.viewmodels.comments.ReplyReactionViewModel_HiltModules_KeyModule_ProvideFactory;
import com.bravalor.presenter.ui.home.StickyPlayerStore;
import com.bravalor.presenter.ui.home.viewmodels.HomeScreenViewModel;
import com.bravalor.presenter.ui.home.viewmodels.HomeScreenViewModel_HiltModules_KeyModule_ProvideFactory;
import com.bravalor.presenter.ui.home.viewmodels.ListenListViewModel;
import com.bravalor.presenter.ui.home.viewmodels.ListenListViewModel_HiltModules_KeyModule_ProvideFactory;
import com.bravalor.presenter.ui.home.viewmodels.VideoViewModel;
import com.bravalor.presenter.ui.home.viewmodels.VideoViewModel_HiltModules_KeyModule_ProvideFactory;
import com.bravalor.presenter.ui.home.viewmodels.WatchListViewModel;
import com.bravalor.presenter.ui.home.viewmodels.WatchListViewModel_HiltModules_KeyModule_ProvideFactory;
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel;
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel_HiltModules_KeyModule_ProvideFactory;
import com.bravalor.presenter.ui.home.viewmodels.audio.EpisodeOrder;
import com.bravalor.presenter.ui.home.viewmodels.audio.datasource.AudioPlayerDatasource;
import com.bravalor.presenter.ui.home.viewmodels.audio.datasource.LocalAudioDatasource;
import com.bravalor.presenter.ui.home.viewmodels.audio.datasource.RemoteAudioDatasource;
import com.bravalor.presenter.ui.home.viewmodels.video.EpisodeSessionUrlInterceptor;
import com.bravalor.presenter.ui.listen.viewmodels.StickyPlayerViewModel;
import com.bravalor.presenter.ui.listen.viewmodels.StickyPlayerViewModel_HiltModules_KeyModule_ProvideFactory;
import com.bravalor.presenter.ui.profile.PublicProfileActivity;
import com.bravalor.presenter.ui.profile.PublicProfileActivity_MembersInjector;
import com.bravalor.presenter.ui.profile.viewmodels.IndividualCommentViewViewModel;
import com.bravalor.presenter.ui.profile.viewmodels.IndividualCommentViewViewModel_HiltModules_KeyModule_ProvideFactory;
import com.bravalor.presenter.ui.profile.viewmodels.MyDownloadsViewModel;
import com.bravalor.presenter.ui.profile.viewmodels.MyDownloadsViewModel_HiltModules_KeyModule_ProvideFactory;
import com.bravalor.presenter.ui.profile.viewmodels.MySubscriptionsViewModel;
import com.bravalor.presenter.ui.profile.viewmodels.MySubscriptionsViewModel_HiltModules_KeyModule_ProvideFactory;
import com.bravalor.presenter.ui.profile.viewmodels.ProfileViewModel;
import com.bravalor.presenter.ui.profile.viewmodels.ProfileViewModel_HiltModules_KeyModule_ProvideFactory;
import com.bravalor.presenter.ui.profile.viewmodels.PurchaseHistoryViewModel;
import com.bravalor.presenter.ui.profile.viewmodels.PurchaseHistoryViewModel_HiltModules_KeyModule_ProvideFactory;
import com.bravalor.presenter.ui.profile.viewmodels.ShowProfileViewModel;
import com.bravalor.presenter.ui.profile.viewmodels.ShowProfileViewModel_HiltModules_KeyModule_ProvideFactory;
import com.bravalor.presenter.ui.splashscreen.SplashScreenActivity;
import com.bravalor.presenter.ui.splashscreen.SplashScreenViewModel;
import com.bravalor.presenter.ui.splashscreen.SplashScreenViewModel_HiltModules_KeyModule_ProvideFactory;
import com.bravalor.presenter.ui.subscriptions.screens.SubscriptionNavActivity;
import com.bravalor.presenter.ui.subscriptions.viewmodels.SubscriptionsViewModel;
import com.bravalor.presenter.ui.subscriptions.viewmodels.SubscriptionsViewModel_HiltModules_KeyModule_ProvideFactory;
import com.bravalor.presenter.utils.MediaExoPlayer;
import com.bravalor.presenter.utils.downloads.Downloader;
import com.bravalor.presenter.utils.network.WifiStatusReceiver;
import com.bravalor.utilities.AppState;
import com.bravalor.workers.DownloadEpisodeWorker;
import com.bravalor.workers.DownloadEpisodeWorker_AssistedFactory;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import okhttp3.Authenticator;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Entry point for the graph; the private constructor means no instance of this outer class exists,
 * and every piece of state lives in the nested component classes below.
 */
public final class DaggerApplicationClass_HiltComponents_SingletonC {
  private DaggerApplicationClass_HiltComponents_SingletonC() {
  }

  /**
   * Returns a new, empty Builder on each call; applicationContextModule() must be called on it
   * before build() or build() fails.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the single required input of the root component; it holds no other state, so one
   * Builder can be discarded after build().
   */
  public static final class Builder {
    /**
     * Null until applicationContextModule() is called; the module given here becomes the only
     * source of the application Context for every binding in SingletonCImpl.
     */
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    /**
     * Rejects null at once with a NullPointerException; calling it a second time replaces the
     * earlier module, and the last one set is used by build().
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Fails with an IllegalStateException when no module was set. Each successful call creates a
     * separate SingletonCImpl with its own caches, so two calls yield two graphs that share no
     * singletons.
     */
    public ApplicationClass_HiltComponents.SingletonC build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  /**
   * Collects the View for a component that sits under a fragment, and carries all four ancestor
   * components forward so the new component can reach their bindings.
   */
  private static final class ViewWithFragmentCBuilder implements ApplicationClass_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    /**
     * Null until view() is called; build() refuses to continue while it is still null.
     */
    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      // A null view is rejected here with a NullPointerException rather than later in build().
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public ApplicationClass_HiltComponents.ViewWithFragmentC build() {
      // Throws an IllegalStateException if view() was never called; otherwise every call returns a
      // new component over the same ancestors.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Lowest component in the fragment branch; it declares no bindings of its own, so anything it
   * could supply comes through the ancestor references stored in its fields.
   */
  private static final class ViewWithFragmentCImpl extends ApplicationClass_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  /**
   * Collects the Fragment needed to create a fragment component; the three ancestor components are
   * fixed when the builder is made by ActivityCImpl.fragmentComponentBuilder().
   */
  private static final class FragmentCBuilder implements ApplicationClass_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public ApplicationClass_HiltComponents.FragmentC build() {
      // Throws an IllegalStateException when fragment() was not called; each successful call
      // yields a new FragmentCImpl tied to the same activity component.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Fragment-level component; it adds no bindings, delegates ViewModel factory work to its
   * activity and can start view components that stay under this fragment.
   */
  private static final class FragmentCImpl extends ApplicationClass_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    /**
     * Delegates to the activity component, so a fragment sees the same ViewModel key set and the
     * same retained component as its host activity; the factory object is rebuilt on every call.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    /**
     * Each call returns a new builder bound to this fragment and its ancestors; the view must
     * still be supplied before that builder's build().
     */
    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  /**
   * Collects the View for a component attached straight to an activity rather than to a fragment;
   * it carries the singleton, retained and activity components forward.
   */
  private static final class ViewCBuilder implements ApplicationClass_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public ApplicationClass_HiltComponents.ViewC build() {
      // Throws an IllegalStateException when view() was never called; otherwise a new ViewCImpl is
      // made for each call.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * View component under an activity; it declares no bindings and reaches everything through the
   * ancestor references held in its fields.
   */
  private static final class ViewCImpl extends ApplicationClass_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  /**
   * Collects the Activity for a new activity component; the singleton and retained components are
   * fixed when ActivityRetainedCImpl.activityComponentBuilder() creates the builder.
   */
  private static final class ActivityCBuilder implements ApplicationClass_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ApplicationClass_HiltComponents.ActivityC build() {
      // Throws an IllegalStateException if activity() was not called; each call builds a fresh
      // ActivityCImpl, so nothing created inside one activity component is reused by another.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Per-activity component that performs field injection for the activities listed below and
   * supplies the pieces Hilt needs to create ViewModels. It caches nothing itself, so each helper
   * builds new objects on top of the singleton providers.
   */
  private static final class ActivityCImpl extends ApplicationClass_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    /**
     * New use case on every call, wrapping the one shared EpisodesRepository; if the repository
     * has not been asked for yet, this call triggers the whole repository chain traced in
     * SingletonCImpl.SwitchingProvider.
     */
    private RefreshMediaUrlUseCase refreshMediaUrlUseCase() {
      return new RefreshMediaUrlUseCase(singletonCImpl.provideEpisodesRepositoryProvider.get());
    }

    /**
     * Builds a fresh interceptor, with its own RefreshMediaUrlUseCase, each time it is called, so
     * HomeActivity and EpisodeDetailActivity each receive a separate instance even though both
     * rest on the same repository.
     */
    private EpisodeSessionUrlInterceptor episodeSessionUrlInterceptor() {
      return new EpisodeSessionUrlInterceptor(refreshMediaUrlUseCase());
    }

    /**
     * Delegates to injectHomeActivity2, which writes the members; the instance it returns is
     * discarded here.
     */
    @Override
    public void injectHomeActivity(HomeActivity homeActivity) {
      injectHomeActivity2(homeActivity);
    }

    /**
     * Empty: BonusContentDetailScreenActivity receives no members from this component, though the
     * ActivityC contract still requires the override; the same holds for the other empty inject
     * methods below.
     */
    @Override
    public void injectBonusContentDetailScreenActivity(
        BonusContentDetailScreenActivity bonusContentDetailScreenActivity) {
    }

    @Override
    public void injectBonusContentListActivity(BonusContentListActivity bonusContentListActivity) {
    }

    /**
     * Delegates to injectEpisodeDetailActivity2 and ignores the returned instance.
     */
    @Override
    public void injectEpisodeDetailActivity(EpisodeDetailActivity episodeDetailActivity) {
      injectEpisodeDetailActivity2(episodeDetailActivity);
    }

    /**
     * Delegates to injectPublicProfileActivity2 and ignores the returned instance.
     */
    @Override
    public void injectPublicProfileActivity(PublicProfileActivity publicProfileActivity) {
      injectPublicProfileActivity2(publicProfileActivity);
    }

    @Override
    public void injectSplashScreenActivity(SplashScreenActivity splashScreenActivity) {
    }

    @Override
    public void injectSubscriptionNavActivity(SubscriptionNavActivity subscriptionNavActivity) {
    }

    /**
     * Pairs the set of injectable ViewModel keys with a new ViewModelCBuilder rooted at this
     * activity's retained component and hands both to Hilt's internal factory. A new factory, key
     * set and builder are created on each call.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    /**
     * Holds one key per injectable ViewModel, 23 in all. The two BonusContentViewModel entries
     * come from separate KeyModule factories in the episodes and home packages. ImmutableSet.of
     * drops repeated values without error, so this set and the map in
     * ViewModelCImpl.getHiltViewModelMap must be changed together when a ViewModel is added or
     * removed.
     */
    @Override
    public Set<String> getViewModelKeys() {
      return ImmutableSet.<String>of(AudioViewModel_HiltModules_KeyModule_ProvideFactory.provide(), BonusContentViewModel_HiltModules_KeyModule_ProvideFactory.provide(), com.bravalor.presenter.ui.home.viewmodels.BonusContentViewModel_HiltModules_KeyModule_ProvideFactory.provide(), CommentsListViewModel_HiltModules_KeyModule_ProvideFactory.provide(), EpisodeDetailViewModel_HiltModules_KeyModule_ProvideFactory.provide(), HomeActivityViewModel_HiltModules_KeyModule_ProvideFactory.provide(), HomeScreenViewModel_HiltModules_KeyModule_ProvideFactory.provide(), IndividualCommentViewViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ListenListViewModel_HiltModules_KeyModule_ProvideFactory.provide(), LoginViewModel_HiltModules_KeyModule_ProvideFactory.provide(), MyDownloadsViewModel_HiltModules_KeyModule_ProvideFactory.provide(), MySubscriptionsViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ProfileViewModel_HiltModules_KeyModule_ProvideFactory.provide(), PurchaseHistoryViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ReplyReactionViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ResetPasswordViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ShowProfileViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SignUpViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SplashScreenViewModel_HiltModules_KeyModule_ProvideFactory.provide(), StickyPlayerViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SubscriptionsViewModel_HiltModules_KeyModule_ProvideFactory.provide(), VideoViewModel_HiltModules_KeyModule_ProvideFactory.provide(), WatchListViewModel_HiltModules_KeyModule_ProvideFactory.provide());
    }

    /**
     * The builder is tied to the retained component, not to this activity, so no ViewModel created
     * through it can hold a reference to this ActivityCImpl or to the Activity it was built for.
     */
    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * Each call returns a new builder for a fragment under this activity; the fragment must still
     * be set on it before build().
     */
    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Each call returns a new builder for a view under this activity; the view must still be set
     * on it before build().
     */
    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Writes four members through HomeActivity_MembersInjector: the shared AudioServiceHandler,
     * AppState and DeepLink singletons, and a freshly built EpisodeSessionUrlInterceptor. Getting
     * the handler may create the ExoPlayer and MediaExoPlayer first if nothing has requested them
     * yet.
     */
    private HomeActivity injectHomeActivity2(HomeActivity instance) {
      HomeActivity_MembersInjector.injectAudioServiceHandler(instance, singletonCImpl.provideAudioServiceHandlerProvider.get());
      HomeActivity_MembersInjector.injectAppState(instance, singletonCImpl.appHandlerProvider.get());
      HomeActivity_MembersInjector.injectDeepLink(instance, singletonCImpl.appDeepLinkHandlerProvider.get());
      HomeActivity_MembersInjector.injectEpisodeSessionUrlInterceptor(instance, episodeSessionUrlInterceptor());
      return instance;
    }

    /**
     * Sets the same four members as for HomeActivity in a different order; each value comes either
     * from a cached provider or from a new object, so the order does not change what the activity
     * ends up holding.
     */
    private EpisodeDetailActivity injectEpisodeDetailActivity2(EpisodeDetailActivity instance) {
      EpisodeDetailActivity_MembersInjector.injectAppState(instance, singletonCImpl.appHandlerProvider.get());
      EpisodeDetailActivity_MembersInjector.injectAudioServiceHandler(instance, singletonCImpl.provideAudioServiceHandlerProvider.get());
      EpisodeDetailActivity_MembersInjector.injectDeepLink(instance, singletonCImpl.appDeepLinkHandlerProvider.get());
      EpisodeDetailActivity_MembersInjector.injectEpisodeSessionUrlInterceptor(instance, episodeSessionUrlInterceptor());
      return instance;
    }

    /**
     * Only three members: PublicProfileActivity receives no EpisodeSessionUrlInterceptor, so media
     * URL refreshing is not wired into this screen by the component.
     */
    private PublicProfileActivity injectPublicProfileActivity2(PublicProfileActivity instance) {
      PublicProfileActivity_MembersInjector.injectAppState(instance, singletonCImpl.appHandlerProvider.get());
      PublicProfileActivity_MembersInjector.injectAudioServiceHandler(instance, singletonCImpl.provideAudioServiceHandlerProvider.get());
      PublicProfileActivity_MembersInjector.injectDeepLink(instance, singletonCImpl.appDeepLinkHandlerProvider.get());
      return instance;
    }
  }

  /**
   * Collects the two required inputs for a ViewModel component; both must be set before build(),
   * and the singleton and retained components are fixed when ActivityCImpl creates the builder.
   */
  private static final class ViewModelCBuilder implements ApplicationClass_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      // A null handle is rejected here with a NullPointerException; calling it again replaces the
      // earlier handle.
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public ApplicationClass_HiltComponents.ViewModelC build() {
      // Both checks run before construction, so a missing handle or lifecycle throws an
      // IllegalStateException and no component is created.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Per-ViewModel component: it holds one provider per injectable ViewModel and private helpers
   * that assemble their use cases. None of the providers caches, so each get() constructs a new
   * ViewModel with new use cases, while repositories, data sources, players and the Downloader
   * come from the singleton component and are shared.
   */
  private static final class ViewModelCImpl extends ApplicationClass_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * Each ViewModel provider field holds a SwitchingProvider whose id, set in initialize(), picks
     * the matching constructor branch; the field stays null until the constructor has run
     * initialize().
     */
    private Provider<AudioViewModel> audioViewModelProvider;

    private Provider<BonusContentViewModel> bonusContentViewModelProvider;

    /**
     * Provider for the home-package BonusContentViewModel, which shares its simple name with the
     * episodes-package class above; the numeric suffix only keeps the two field names apart.
     */
    private Provider<com.bravalor.presenter.ui.home.viewmodels.BonusContentViewModel> bonusContentViewModelProvider2;

    private Provider<CommentsListViewModel> commentsListViewModelProvider;

    private Provider<EpisodeDetailViewModel> episodeDetailViewModelProvider;

    private Provider<HomeActivityViewModel> homeActivityViewModelProvider;

    private Provider<HomeScreenViewModel> homeScreenViewModelProvider;

    private Provider<IndividualCommentViewViewModel> individualCommentViewViewModelProvider;

    private Provider<ListenListViewModel> listenListViewModelProvider;

    private Provider<LoginViewModel> loginViewModelProvider;

    private Provider<MyDownloadsViewModel> myDownloadsViewModelProvider;

    private Provider<MySubscriptionsViewModel> mySubscriptionsViewModelProvider;

    private Provider<ProfileViewModel> profileViewModelProvider;

    private Provider<PurchaseHistoryViewModel> purchaseHistoryViewModelProvider;

    private Provider<ReplyReactionViewModel> replyReactionViewModelProvider;

    private Provider<ResetPasswordViewModel> resetPasswordViewModelProvider;

    private Provider<ShowProfileViewModel> showProfileViewModelProvider;

    private Provider<SignUpViewModel> signUpViewModelProvider;

    private Provider<SplashScreenViewModel> splashScreenViewModelProvider;

    private Provider<StickyPlayerViewModel> stickyPlayerViewModelProvider;

    private Provider<SubscriptionsViewModel> subscriptionsViewModelProvider;

    private Provider<VideoViewModel> videoViewModelProvider;

    private Provider<WatchListViewModel> watchListViewModelProvider;

    /**
     * initialize() must run here because getHiltViewModelMap() reads every provider field, and
     * those fields are null until it has run.
     */
    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;

      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Each helper below returns a new use case over a singleton repository or data source. Nothing
     * is cached, so two ViewModels, or two arguments of one constructor, never share a use case
     * instance.
     */
    private GetNextAndPreviousEpisodeUseCase getNextAndPreviousEpisodeUseCase() {
      return new GetNextAndPreviousEpisodeUseCase(singletonCImpl.provideEpisodesRepositoryProvider.get());
    }

    private SavePlayBackEpisodeUseCase savePlayBackEpisodeUseCase() {
      return new SavePlayBackEpisodeUseCase(singletonCImpl.provideEpisodesRepositoryProvider.get());
    }

    private PlayedEpisodeUseCase playedEpisodeUseCase() {
      return new PlayedEpisodeUseCase(singletonCImpl.provideEpisodesRepositoryProvider.get());
    }

    /**
     * Saving and retrieving the order go through the LocalDataSource, not the episodes repository,
     * so this preference stays on the device.
     */
    private SaveOrderUseCase saveOrderUseCase() {
      return new SaveOrderUseCase(singletonCImpl.provideLocalDataSourceProvider.get());
    }

    private RetrieveOrderUseCase retrieveOrderUseCase() {
      return new RetrieveOrderUseCase(singletonCImpl.provideLocalDataSourceProvider.get());
    }

    /**
     * Combines a new save use case and a new retrieve use case, both over the same LocalDataSource
     * singleton, into one EpisodeOrder for AudioViewModel.
     */
    private EpisodeOrder episodeOrder() {
      return new EpisodeOrder(saveOrderUseCase(), retrieveOrderUseCase());
    }

    /**
     * Needs three singletons: the authentication repository, the LocalDataSource and AppState. The
     * first call in the app's life may build the authentication chain (singleton ids 25 and 26)
     * and the BravaLorApi stack behind it.
     */
    private FetchCurrentUserUseCase fetchCurrentUserUseCase() {
      return new FetchCurrentUserUseCase(singletonCImpl.provideAuthenticationRepositoryProvider.get(), singletonCImpl.provideLocalDataSourceProvider.get(), singletonCImpl.appHandlerProvider.get());
    }

    /**
     * Reads the logged user as a stream from the LocalDataSource; unlike fetchCurrentUserUseCase
     * it needs no network repository.
     */
    private RetrieveLoggedUserFlowUseCase retrieveLoggedUserFlowUseCase() {
      return new RetrieveLoggedUserFlowUseCase(singletonCImpl.provideLocalDataSourceProvider.get());
    }

    /**
     * Builds a new store from the application Context, a new GetEpisodeUseCase from the singleton
     * component, two user use cases and the shared AudioServiceHandler. AudioViewModel,
     * ProfileViewModel and StickyPlayerViewModel therefore each get a separate store; what they
     * have in common is the single handler.
     */
    private StickyPlayerStore stickyPlayerStore() {
      return new StickyPlayerStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.getEpisodeUseCase(), fetchCurrentUserUseCase(), retrieveLoggedUserFlowUseCase(), singletonCImpl.provideAudioServiceHandlerProvider.get());
    }

    /**
     * Wraps the shared AudioServiceHandler alone, with no episode lookup.
     */
    private LocalAudioDatasource localAudioDatasource() {
      return new LocalAudioDatasource(singletonCImpl.provideAudioServiceHandlerProvider.get());
    }

    /**
     * Wraps the same AudioServiceHandler as the local datasource and adds a new GetEpisodeUseCase
     * for fetching episode data.
     */
    private RemoteAudioDatasource remoteAudioDatasource() {
      return new RemoteAudioDatasource(singletonCImpl.provideAudioServiceHandlerProvider.get(), singletonCImpl.getEpisodeUseCase());
    }

    /**
     * Pairs a new local and a new remote datasource; both drive the one AudioServiceHandler, so
     * whichever is used acts on the same player.
     */
    private AudioPlayerDatasource audioPlayerDatasource() {
      return new AudioPlayerDatasource(localAudioDatasource(), remoteAudioDatasource());
    }

    /**
     * The audio quality preference is read and written through the LocalDataSource by this getter
     * and the saver below.
     */
    private GetAudioQualityUserPreferenceUseCase getAudioQualityUserPreferenceUseCase() {
      return new GetAudioQualityUserPreferenceUseCase(singletonCImpl.provideLocalDataSourceProvider.get());
    }

    private SaveAudioQualityUserPreferenceUseCase saveAudioQualityUserPreferenceUseCase() {
      return new SaveAudioQualityUserPreferenceUseCase(singletonCImpl.provideLocalDataSourceProvider.get());
    }

    /**
     * Used by both BonusContentViewModel classes and by EpisodeDetailViewModel, each receiving its
     * own instance over the shared repository.
     */
    private GetBonusContentsUseCase getBonusContentsUseCase() {
      return new GetBonusContentsUseCase(singletonCImpl.provideEpisodesRepositoryProvider.get());
    }

    private GetEpisodeBonusContentTagsUseCase getEpisodeBonusContentTagsUseCase() {
      return new GetEpisodeBonusContentTagsUseCase(singletonCImpl.provideEpisodesRepositoryProvider.get());
    }

    /**
     * The comment-writing and comment-reading use cases below all wrap the one shared
     * CommentRepository, so they see the same remote source and local user data.
     */
    private CreateEpisodeCommentUseCase createEpisodeCommentUseCase() {
      return new CreateEpisodeCommentUseCase(singletonCImpl.provideCommentRepositoryProvider.get());
    }

    private CreateBonusContentCommentUseCase createBonusContentCommentUseCase() {
      return new CreateBonusContentCommentUseCase(singletonCImpl.provideCommentRepositoryProvider.get());
    }

    private DeleteEpisodeCommentsUseCase deleteEpisodeCommentsUseCase() {
      return new DeleteEpisodeCommentsUseCase(singletonCImpl.provideCommentRepositoryProvider.get());
    }

    private CreateEpisodeReplyCommentUseCase createEpisodeReplyCommentUseCase() {
      return new CreateEpisodeReplyCommentUseCase(singletonCImpl.provideCommentRepositoryProvider.get());
    }

    private CommentReportUseCase commentReportUseCase() {
      return new CommentReportUseCase(singletonCImpl.provideCommentRepositoryProvider.get());
    }

    /**
     * Bundles five comment-writing use cases, each over the shared CommentRepository; a new bundle
     * is made per call, so CommentsListViewModel, IndividualCommentViewViewModel and
     * ReplyReactionViewModel each own one.
     */
    private BaseCommentList baseCommentList() {
      return new BaseCommentList(createEpisodeCommentUseCase(), createBonusContentCommentUseCase(), deleteEpisodeCommentsUseCase(), createEpisodeReplyCommentUseCase(), commentReportUseCase());
    }

    private GetEpisodeCommentsUseCase getEpisodeCommentsUseCase() {
      return new GetEpisodeCommentsUseCase(singletonCImpl.provideCommentRepositoryProvider.get());
    }

    private GetBonusContentCommentsUseCase getBonusContentCommentsUseCase() {
      return new GetBonusContentCommentsUseCase(singletonCImpl.provideCommentRepositoryProvider.get());
    }

    private GetEpisodeReplyCommentsUseCase getEpisodeReplyCommentsUseCase() {
      return new GetEpisodeReplyCommentsUseCase(singletonCImpl.provideCommentRepositoryProvider.get());
    }

    /**
     * Groups the three comment-fetching use cases (episode, bonus content and reply comments) into
     * one operation that only CommentsListViewModel receives.
     */
    private FetchCommentsOperation fetchCommentsOperation() {
      return new FetchCommentsOperation(getEpisodeCommentsUseCase(), getBonusContentCommentsUseCase(), getEpisodeReplyCommentsUseCase());
    }

    private ToggleLikeEpisodeCommentsUseCase toggleLikeEpisodeCommentsUseCase() {
      return new ToggleLikeEpisodeCommentsUseCase(singletonCImpl.provideCommentRepositoryProvider.get());
    }

    private ToggleDislikeEpisodeCommentsUseCase toggleDislikeEpisodeCommentsUseCase() {
      return new ToggleDislikeEpisodeCommentsUseCase(singletonCImpl.provideCommentRepositoryProvider.get());
    }

    /**
     * Pairs the like and dislike toggles; three ViewModels receive it, each getting a new pair of
     * use cases over the same repository.
     */
    private ReactionComment reactionComment() {
      return new ReactionComment(toggleLikeEpisodeCommentsUseCase(), toggleDislikeEpisodeCommentsUseCase());
    }

    /**
     * The sort preference for comments is saved and read through the LocalDataSource, so it
     * persists on the device between screens.
     */
    private SaveCommentsSortByPreferenceUseCase saveCommentsSortByPreferenceUseCase() {
      return new SaveCommentsSortByPreferenceUseCase(singletonCImpl.provideLocalDataSourceProvider.get());
    }

    private GetCommentsSortByPreferenceUseCase getCommentsSortByPreferenceUseCase() {
      return new GetCommentsSortByPreferenceUseCase(singletonCImpl.provideLocalDataSourceProvider.get());
    }

    private LikeEpisodeUseCase likeEpisodeUseCase() {
      return new LikeEpisodeUseCase(singletonCImpl.provideEpisodesRepositoryProvider.get());
    }

    private DislikeEpisodeUseCase dislikeEpisodeUseCase() {
      return new DislikeEpisodeUseCase(singletonCImpl.provideEpisodesRepositoryProvider.get());
    }

    private UnPlayedEpisodeUseCase unPlayedEpisodeUseCase() {
      return new UnPlayedEpisodeUseCase(singletonCImpl.provideEpisodesRepositoryProvider.get());
    }

    /**
     * Besides the repository, logout receives the shared AppState, which lets it act on
     * application-wide state as well as the server session.
     */
    private LogoutUseCase logoutUseCase() {
      return new LogoutUseCase(singletonCImpl.provideAuthenticationRepositoryProvider.get(), singletonCImpl.appHandlerProvider.get());
    }

    /**
     * Removes the stored user through the LocalDataSource only; it takes no network repository.
     */
    private DeleteLoggedUserUseCase deleteLoggedUserUseCase() {
      return new DeleteLoggedUserUseCase(singletonCImpl.provideLocalDataSourceProvider.get());
    }

    private LoginUserWithProviderUseCase loginUserWithProviderUseCase() {
      return new LoginUserWithProviderUseCase(singletonCImpl.provideAuthenticationRepositoryProvider.get());
    }

    /**
     * Despite being profile related, this use case is built over the LocalDataSource alone.
     */
    private UpdateAdaptyProfileUseCase updateAdaptyProfileUseCase() {
      return new UpdateAdaptyProfileUseCase(singletonCImpl.provideLocalDataSourceProvider.get());
    }

    private GetEpisodesUseCase getEpisodesUseCase() {
      return new GetEpisodesUseCase(singletonCImpl.provideEpisodesRepositoryProvider.get());
    }

    /**
     * Creates paging sources for replies over the shared CommentRepository; a new factory is made
     * for each IndividualCommentViewViewModel.
     */
    private CommentRepliesPagingSourceFactory commentRepliesPagingSourceFactory() {
      return new CommentRepliesPagingSourceFactory(singletonCImpl.provideCommentRepositoryProvider.get());
    }

    private GetCommentUseCase getCommentUseCase() {
      return new GetCommentUseCase(singletonCImpl.provideCommentRepositoryProvider.get());
    }

    private GetCategoriesUseCase getCategoriesUseCase() {
      return new GetCategoriesUseCase(singletonCImpl.provideEpisodesRepositoryProvider.get());
    }

    /**
     * Listen-screen sort and order preferences are read and saved through the LocalDataSource by
     * this helper and the two that follow.
     */
    private GetHomeListenSortByPreferenceUseCase getHomeListenSortByPreferenceUseCase() {
      return new GetHomeListenSortByPreferenceUseCase(singletonCImpl.provideLocalDataSourceProvider.get());
    }

    private GetHomeListenOrderByPreferenceUseCase getHomeListenOrderByPreferenceUseCase() {
      return new GetHomeListenOrderByPreferenceUseCase(singletonCImpl.provideLocalDataSourceProvider.get());
    }

    private SaveHomeListenOrderPreferencesUseCase saveHomeListenOrderPreferencesUseCase() {
      return new SaveHomeListenOrderPreferencesUseCase(singletonCImpl.provideLocalDataSourceProvider.get());
    }

    private LoginUserUseCase loginUserUseCase() {
      return new LoginUserUseCase(singletonCImpl.provideAuthenticationRepositoryProvider.get());
    }

    private ResendConfirmationEmailUseCase resendConfirmationEmailUseCase() {
      return new ResendConfirmationEmailUseCase(singletonCImpl.provideAuthenticationRepositoryProvider.get());
    }

    /**
     * Counts downloaded episodes through the episodes repository; MyDownloadsViewModel receives it
     * along with the singleton GetDownloadedEpisodesUseCase.
     */
    private GetDownloadedEpisodesCountUseCase getDownloadedEpisodesCountUseCase() {
      return new GetDownloadedEpisodesCountUseCase(singletonCImpl.provideEpisodesRepositoryProvider.get());
    }

    private GetUserSubscriptionUseCase getUserSubscriptionUseCase() {
      return new GetUserSubscriptionUseCase(singletonCImpl.provideSubscriptionsRepositoryProvider.get());
    }

    /**
     * Deleting the account needs AppState as well as the repository, like logoutUseCase.
     */
    private DeleteAccountUseCase deleteAccountUseCase() {
      return new DeleteAccountUseCase(singletonCImpl.provideAuthenticationRepositoryProvider.get(), singletonCImpl.appHandlerProvider.get());
    }

    private ChangePasswordUseCase changePasswordUseCase() {
      return new ChangePasswordUseCase(singletonCImpl.provideAuthenticationRepositoryProvider.get());
    }

    /**
     * Email changes go through the users repository, while password changes above go through the
     * authentication repository.
     */
    private ChangeEmailUseCase changeEmailUseCase() {
      return new ChangeEmailUseCase(singletonCImpl.provideUsersRepositoryProvider.get());
    }

    /**
     * Name changes use the users repository and the LocalDataSource, so the stored user can be
     * updated alongside the remote profile.
     */
    private ChangeNameUseCase changeNameUseCase() {
      return new ChangeNameUseCase(singletonCImpl.provideUsersRepositoryProvider.get(), singletonCImpl.provideLocalDataSourceProvider.get());
    }

    private UploadProfilePictureUseCase uploadProfilePictureUseCase() {
      return new UploadProfilePictureUseCase(singletonCImpl.provideUsersRepositoryProvider.get());
    }

    private UpdateNotificationSettingsUseCase updateNotificationSettingsUseCase() {
      return new UpdateNotificationSettingsUseCase(singletonCImpl.provideUsersRepositoryProvider.get());
    }

    private SaveLoggedUserUseCase saveLoggedUserUseCase() {
      return new SaveLoggedUserUseCase(singletonCImpl.provideLocalDataSourceProvider.get());
    }

    /**
     * Also takes the LocalDataSource, like changeNameUseCase, besides the users repository.
     */
    private UpdatePublicProfileSettingUseCase updatePublicProfileSettingUseCase() {
      return new UpdatePublicProfileSettingUseCase(singletonCImpl.provideUsersRepositoryProvider.get(), singletonCImpl.provideLocalDataSourceProvider.get());
    }

    /**
     * Rests on the purchase history repository, whose remote source uses the shared UserApi
     * (singleton ids 37 and 38).
     */
    private GetPurchaseHistoryUseCase getPurchaseHistoryUseCase() {
      return new GetPurchaseHistoryUseCase(singletonCImpl.providePurchaseHistoryRepositoryProvider.get());
    }

    private SendEmailResetPasswordUseCase sendEmailResetPasswordUseCase() {
      return new SendEmailResetPasswordUseCase(singletonCImpl.provideAuthenticationRepositoryProvider.get());
    }

    private GetUserUseCase getUserUseCase() {
      return new GetUserUseCase(singletonCImpl.provideUsersRepositoryProvider.get());
    }

    private ProfileReportUseCase profileReportUseCase() {
      return new ProfileReportUseCase(singletonCImpl.provideUsersRepositoryProvider.get());
    }

    /**
     * User comments and liked-episode paging sources come from the users repository, not the
     * comment or episodes repositories.
     */
    private UserCommentsPagingSourceFactory userCommentsPagingSourceFactory() {
      return new UserCommentsPagingSourceFactory(singletonCImpl.provideUsersRepositoryProvider.get());
    }

    private UserLikedEpisodesPagingSourceFactory userLikedEpisodesPagingSourceFactory() {
      return new UserLikedEpisodesPagingSourceFactory(singletonCImpl.provideUsersRepositoryProvider.get());
    }

    private SignUpUserUseCase signUpUserUseCase() {
      return new SignUpUserUseCase(singletonCImpl.provideAuthenticationRepositoryProvider.get());
    }

    /**
     * Device data is stored through the LocalDataSource; only SplashScreenViewModel receives this
     * use case.
     */
    private SaveDeviceDataUseCase saveDeviceDataUseCase() {
      return new SaveDeviceDataUseCase(singletonCImpl.provideLocalDataSourceProvider.get());
    }

    private GetSubscriptionsUseCase getSubscriptionsUseCase() {
      return new GetSubscriptionsUseCase(singletonCImpl.provideSubscriptionsRepositoryProvider.get());
    }

    /**
     * The cast button seen flag is read and saved through the LocalDataSource; only VideoViewModel
     * receives these two.
     */
    private GetCastButtonSeenUseCase getCastButtonSeenUseCase() {
      return new GetCastButtonSeenUseCase(singletonCImpl.provideLocalDataSourceProvider.get());
    }

    private SaveCastButtonSeenUseCase saveCastButtonSeenUseCase() {
      return new SaveCastButtonSeenUseCase(singletonCImpl.provideLocalDataSourceProvider.get());
    }

    /**
     * Watch-screen sort and order preferences mirror the listen-screen ones but are separate use
     * cases over the same LocalDataSource.
     */
    private GetHomeWatchSortByPreferenceUseCase getHomeWatchSortByPreferenceUseCase() {
      return new GetHomeWatchSortByPreferenceUseCase(singletonCImpl.provideLocalDataSourceProvider.get());
    }

    private GetHomeWatchOrderByPreferenceUseCase getHomeWatchOrderByPreferenceUseCase() {
      return new GetHomeWatchOrderByPreferenceUseCase(singletonCImpl.provideLocalDataSourceProvider.get());
    }

    private SaveHomeWatchOrderPreferencesUseCase saveHomeWatchOrderPreferencesUseCase() {
      return new SaveHomeWatchOrderPreferencesUseCase(singletonCImpl.provideLocalDataSourceProvider.get());
    }

    /**
     * Assigns ids 0 to 22 in the same order as the keys in getHiltViewModelMap. Each id must match
     * the case label in SwitchingProvider.get() for the same class, or a provider would build a
     * different ViewModel than its field type and the caller would fail on the cast.
     */
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.audioViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.bonusContentViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.bonusContentViewModelProvider2 = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.commentsListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.episodeDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.homeActivityViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.homeScreenViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.individualCommentViewViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.listenListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.loginViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.myDownloadsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.mySubscriptionsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.profileViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.purchaseHistoryViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.replyReactionViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.resetPasswordViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.showProfileViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.signUpViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.splashScreenViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.stickyPlayerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.subscriptionsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.videoViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.watchListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
    }

    /**
     * Maps each fully qualified ViewModel class name to its provider, 23 entries. The raw Provider
     * cast is needed because a Provider<AudioViewModel> is not a Provider<ViewModel> under Java
     * generics. The builder throws on a repeated key at build(), so the two BonusContentViewModel
     * entries rely on their different package names; a new map is built per call over the same
     * provider fields.
     */
    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      return ImmutableMap.<String, Provider<ViewModel>>builderWithExpectedSize(23).put("com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel", ((Provider) audioViewModelProvider)).put("com.bravalor.presenter.ui.episodes.viewmodels.BonusContentViewModel", ((Provider) bonusContentViewModelProvider)).put("com.bravalor.presenter.ui.home.viewmodels.BonusContentViewModel", ((Provider) bonusContentViewModelProvider2)).put("com.bravalor.presenter.ui.episodes.viewmodels.comments.CommentsListViewModel", ((Provider) commentsListViewModelProvider)).put("com.bravalor.presenter.ui.episodes.viewmodels.EpisodeDetailViewModel", ((Provider) episodeDetailViewModelProvider)).put("com.bravalor.presenter.ui.authentication.login.viewmodel.HomeActivityViewModel", ((Provider) homeActivityViewModelProvider)).put("com.bravalor.presenter.ui.home.viewmodels.HomeScreenViewModel", ((Provider) homeScreenViewModelProvider)).put("com.bravalor.presenter.ui.profile.viewmodels.IndividualCommentViewViewModel", ((Provider) individualCommentViewViewModelProvider)).put("com.bravalor.presenter.ui.home.viewmodels.ListenListViewModel", ((Provider) listenListViewModelProvider)).put("com.bravalor.presenter.ui.authentication.login.viewmodel.LoginViewModel", ((Provider) loginViewModelProvider)).put("com.bravalor.presenter.ui.profile.viewmodels.MyDownloadsViewModel", ((Provider) myDownloadsViewModelProvider)).put("com.bravalor.presenter.ui.profile.viewmodels.MySubscriptionsViewModel", ((Provider) mySubscriptionsViewModelProvider)).put("com.bravalor.presenter.ui.profile.viewmodels.ProfileViewModel", ((Provider) profileViewModelProvider)).put("com.bravalor.presenter.ui.profile.viewmodels.PurchaseHistoryViewModel", ((Provider) purchaseHistoryViewModelProvider)).put("com.bravalor.presenter.ui.episodes.viewmodels.comments.ReplyReactionViewModel", ((Provider) replyReactionViewModelProvider)).put("com.bravalor.presenter.ui.authentication.resetpassword.viewmodel.ResetPasswordViewModel", ((Provider) resetPasswordViewModelProvider)).put("com.bravalor.presenter.ui.profile.viewmodels.ShowProfileViewModel", ((Provider) showProfileViewModelProvider)).put("com.bravalor.presenter.ui.authentication.signup.viewmodel.SignUpViewModel", ((Provider) signUpViewModelProvider)).put("com.bravalor.presenter.ui.splashscreen.SplashScreenViewModel", ((Provider) splashScreenViewModelProvider)).put("com.bravalor.presenter.ui.listen.viewmodels.StickyPlayerViewModel", ((Provider) stickyPlayerViewModelProvider)).put("com.bravalor.presenter.ui.subscriptions.viewmodels.SubscriptionsViewModel", ((Provider) subscriptionsViewModelProvider)).put("com.bravalor.presenter.ui.home.viewmodels.VideoViewModel", ((Provider) videoViewModelProvider)).put("com.bravalor.presenter.ui.home.viewmodels.WatchListViewModel", ((Provider) watchListViewModelProvider)).build();
    }

    /**
     * Returns an empty map, so no ViewModel in this graph is created through an assisted factory;
     * all 23 come from the plain providers above.
     */
    @Override
    public Map<String, Object> getHiltViewModelAssistedMap() {
      return ImmutableMap.<String, Object>of();
    }

    /**
     * One class serves every ViewModel: the id fixed at construction selects a constructor in
     * get(). Helpers are called through viewModelCImpl at get() time, so each call builds fresh
     * use cases and a fresh ViewModel.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      /**
       * Index into the switch in get(); initialize() only assigns values from 0 to 22.
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Worked example for id 0: AudioViewModel receives the shared AudioServiceHandler and
        // AppState plus new next/previous, playback-save and played use cases, a new EpisodeOrder,
        // a new StickyPlayerStore, a new AudioPlayerDatasource and new audio-quality get and save
        // use cases, ten arguments in all.
        switch (id) {
          case 0: // com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel 
          return (T) new AudioViewModel(singletonCImpl.provideAudioServiceHandlerProvider.get(), viewModelCImpl.getNextAndPreviousEpisodeUseCase(), viewModelCImpl.savePlayBackEpisodeUseCase(), viewModelCImpl.playedEpisodeUseCase(), viewModelCImpl.episodeOrder(), singletonCImpl.appHandlerProvider.get(), viewModelCImpl.stickyPlayerStore(), viewModelCImpl.audioPlayerDatasource(), viewModelCImpl.getAudioQualityUserPreferenceUseCase(), viewModelCImpl.saveAudioQualityUserPreferenceUseCase());

          case 1: // com.bravalor.presenter.ui.episodes.viewmodels.BonusContentViewModel 
          // The episodes-package variant needs the logged user through RetrieveLoggedUserUseCase,
          // which the home-package variant in case 2 does not take.
          return (T) new BonusContentViewModel(viewModelCImpl.getBonusContentsUseCase(), viewModelCImpl.getEpisodeBonusContentTagsUseCase(), singletonCImpl.getEpisodeUseCase(), singletonCImpl.retrieveLoggedUserUseCase());

          case 2: // com.bravalor.presenter.ui.home.viewmodels.BonusContentViewModel 
          // The home-package variant takes AppState first and no logged-user use case, unlike case
          // 1.
          return (T) new com.bravalor.presenter.ui.home.viewmodels.BonusContentViewModel(singletonCImpl.appHandlerProvider.get(), viewModelCImpl.getBonusContentsUseCase(), singletonCImpl.getEpisodeUseCase());

          case 3: // com.bravalor.presenter.ui.episodes.viewmodels.comments.CommentsListViewModel 
          // CommentsListViewModel is the only ViewModel given FetchCommentsOperation and the
          // comment sort preference use cases.
          return (T) new CommentsListViewModel(viewModelCImpl.baseCommentList(), viewModelCImpl.fetchCommentsOperation(), viewModelCImpl.reactionComment(), viewModelCImpl.fetchCurrentUserUseCase(), viewModelCImpl.saveCommentsSortByPreferenceUseCase(), viewModelCImpl.getCommentsSortByPreferenceUseCase());

          case 4: // com.bravalor.presenter.ui.episodes.viewmodels.EpisodeDetailViewModel 
          // Receives the singleton Downloader, the same instance given to HomeScreenViewModel,
          // ListenListViewModel, StickyPlayerViewModel and WatchListViewModel, so download state
          // kept in it is seen by all of them.
          return (T) new EpisodeDetailViewModel(singletonCImpl.getEpisodeUseCase(), viewModelCImpl.likeEpisodeUseCase(), viewModelCImpl.dislikeEpisodeUseCase(), viewModelCImpl.playedEpisodeUseCase(), viewModelCImpl.unPlayedEpisodeUseCase(), viewModelCImpl.fetchCurrentUserUseCase(), singletonCImpl.retrieveLoggedUserUseCase(), viewModelCImpl.getBonusContentsUseCase(), singletonCImpl.appHandlerProvider.get(), singletonCImpl.provideDownloaderProvider.get());

          case 5: // com.bravalor.presenter.ui.authentication.login.viewmodel.HomeActivityViewModel 
          // HomeActivityViewModel gets both the one-off fetch of the current user and the
          // stored-user stream, plus provider login and logout use cases.
          return (T) new HomeActivityViewModel(viewModelCImpl.logoutUseCase(), viewModelCImpl.deleteLoggedUserUseCase(), viewModelCImpl.fetchCurrentUserUseCase(), viewModelCImpl.retrieveLoggedUserFlowUseCase(), singletonCImpl.appHandlerProvider.get(), viewModelCImpl.loginUserWithProviderUseCase(), viewModelCImpl.updateAdaptyProfileUseCase());

          case 6: // com.bravalor.presenter.ui.home.viewmodels.HomeScreenViewModel 
          // Uses the singleton-level RetrieveLoggedUserUseCase helper, which, like the others,
          // still returns a new instance per call.
          return (T) new HomeScreenViewModel(viewModelCImpl.fetchCurrentUserUseCase(), singletonCImpl.retrieveLoggedUserUseCase(), viewModelCImpl.getEpisodesUseCase(), viewModelCImpl.playedEpisodeUseCase(), viewModelCImpl.unPlayedEpisodeUseCase(), viewModelCImpl.updateAdaptyProfileUseCase(), singletonCImpl.appHandlerProvider.get(), singletonCImpl.provideDownloaderProvider.get());

          case 7: // com.bravalor.presenter.ui.profile.viewmodels.IndividualCommentViewViewModel 
          // Takes the paging source factory for replies, a new reaction pair and a new comment
          // bundle; none is shared with other comment ViewModels.
          return (T) new IndividualCommentViewViewModel(viewModelCImpl.reactionComment(), viewModelCImpl.baseCommentList(), viewModelCImpl.commentRepliesPagingSourceFactory(), viewModelCImpl.fetchCurrentUserUseCase(), viewModelCImpl.getCommentUseCase(), singletonCImpl.appHandlerProvider.get());

          case 8: // com.bravalor.presenter.ui.home.viewmodels.ListenListViewModel 
          // Ten arguments, including the three listen preference use cases and the shared
          // Downloader.
          return (T) new ListenListViewModel(viewModelCImpl.getEpisodesUseCase(), viewModelCImpl.getCategoriesUseCase(), singletonCImpl.appHandlerProvider.get(), viewModelCImpl.playedEpisodeUseCase(), viewModelCImpl.unPlayedEpisodeUseCase(), viewModelCImpl.fetchCurrentUserUseCase(), viewModelCImpl.getHomeListenSortByPreferenceUseCase(), viewModelCImpl.getHomeListenOrderByPreferenceUseCase(), viewModelCImpl.saveHomeListenOrderPreferencesUseCase(), singletonCImpl.provideDownloaderProvider.get());

          case 9: // com.bravalor.presenter.ui.authentication.login.viewmodel.LoginViewModel 
          // Takes both email login and provider login, plus the resend-confirmation use case
          // shared in kind with SignUpViewModel.
          return (T) new LoginViewModel(viewModelCImpl.loginUserUseCase(), viewModelCImpl.resendConfirmationEmailUseCase(), viewModelCImpl.loginUserWithProviderUseCase(), viewModelCImpl.updateAdaptyProfileUseCase(), singletonCImpl.appHandlerProvider.get());

          case 10: // com.bravalor.presenter.ui.profile.viewmodels.MyDownloadsViewModel 
          // Mixes singleton-level helpers (downloaded episodes, delete episode, logged user) with
          // ViewModel-level ones; all return new instances.
          return (T) new MyDownloadsViewModel(singletonCImpl.getDownloadedEpisodesUseCase(), viewModelCImpl.getDownloadedEpisodesCountUseCase(), singletonCImpl.deleteEpisodeUseCase(), viewModelCImpl.playedEpisodeUseCase(), viewModelCImpl.unPlayedEpisodeUseCase(), singletonCImpl.retrieveLoggedUserUseCase());

          case 11: // com.bravalor.presenter.ui.profile.viewmodels.MySubscriptionsViewModel 
          // Needs only the current user's subscription, read through the shared
          // SubscriptionsRepository.
          return (T) new MySubscriptionsViewModel(viewModelCImpl.getUserSubscriptionUseCase());

          case 12: // com.bravalor.presenter.ui.profile.viewmodels.ProfileViewModel 
          // Sixteen arguments, the widest constructor here, and besides cases 0 and 19 the only
          // one given a StickyPlayerStore.
          return (T) new ProfileViewModel(viewModelCImpl.logoutUseCase(), viewModelCImpl.fetchCurrentUserUseCase(), viewModelCImpl.deleteLoggedUserUseCase(), viewModelCImpl.deleteAccountUseCase(), viewModelCImpl.getUserSubscriptionUseCase(), viewModelCImpl.changePasswordUseCase(), viewModelCImpl.changeEmailUseCase(), viewModelCImpl.changeNameUseCase(), viewModelCImpl.updateAdaptyProfileUseCase(), viewModelCImpl.uploadProfilePictureUseCase(), viewModelCImpl.updateNotificationSettingsUseCase(), singletonCImpl.retrieveLoggedUserUseCase(), viewModelCImpl.saveLoggedUserUseCase(), viewModelCImpl.updatePublicProfileSettingUseCase(), singletonCImpl.appHandlerProvider.get(), viewModelCImpl.stickyPlayerStore());

          case 13: // com.bravalor.presenter.ui.profile.viewmodels.PurchaseHistoryViewModel 
          // Depends only on the purchase history use case.
          return (T) new PurchaseHistoryViewModel(viewModelCImpl.getPurchaseHistoryUseCase());

          case 14: // com.bravalor.presenter.ui.episodes.viewmodels.comments.ReplyReactionViewModel 
          // Reuses the same kinds of reaction and comment bundles as cases 3 and 7, each as a new
          // instance.
          return (T) new ReplyReactionViewModel(viewModelCImpl.getCommentUseCase(), singletonCImpl.getEpisodeUseCase(), viewModelCImpl.reactionComment(), viewModelCImpl.baseCommentList());

          case 15: // com.bravalor.presenter.ui.authentication.resetpassword.viewmodel.ResetPasswordViewModel 
          // Takes a single use case that sends the reset-password email through the authentication
          // repository.
          return (T) new ResetPasswordViewModel(viewModelCImpl.sendEmailResetPasswordUseCase());

          case 16: // com.bravalor.presenter.ui.profile.viewmodels.ShowProfileViewModel 
          // Combines user lookup, reporting, two paging source factories, the logged user, comment
          // lookup and AppState for viewing another user's profile.
          return (T) new ShowProfileViewModel(viewModelCImpl.getUserUseCase(), viewModelCImpl.profileReportUseCase(), viewModelCImpl.userCommentsPagingSourceFactory(), viewModelCImpl.userLikedEpisodesPagingSourceFactory(), singletonCImpl.retrieveLoggedUserUseCase(), viewModelCImpl.getCommentUseCase(), singletonCImpl.appHandlerProvider.get());

          case 17: // com.bravalor.presenter.ui.authentication.signup.viewmodel.SignUpViewModel 
          // Only sign-up and resend-confirmation use cases, both over the authentication
          // repository.
          return (T) new SignUpViewModel(viewModelCImpl.signUpUserUseCase(), viewModelCImpl.resendConfirmationEmailUseCase());

          case 18: // com.bravalor.presenter.ui.splashscreen.SplashScreenViewModel 
          // Only reads the stored user and saves device data; neither call touches the network
          // repositories.
          return (T) new SplashScreenViewModel(singletonCImpl.retrieveLoggedUserUseCase(), viewModelCImpl.saveDeviceDataUseCase());

          case 19: // com.bravalor.presenter.ui.listen.viewmodels.StickyPlayerViewModel 
          // Gets its own StickyPlayerStore; it shares the Downloader and, through the store, the
          // AudioServiceHandler with other ViewModels.
          return (T) new StickyPlayerViewModel(singletonCImpl.getEpisodeUseCase(), singletonCImpl.provideDownloaderProvider.get(), singletonCImpl.retrieveLoggedUserUseCase(), viewModelCImpl.stickyPlayerStore());

          case 20: // com.bravalor.presenter.ui.subscriptions.viewmodels.SubscriptionsViewModel 
          // The only ViewModel given the AnalyticsManager singleton; building it may create
          // FirebaseAnalytics and AnalyticsManager (singleton ids 40 and 39).
          return (T) new SubscriptionsViewModel(viewModelCImpl.getSubscriptionsUseCase(), viewModelCImpl.fetchCurrentUserUseCase(), viewModelCImpl.saveLoggedUserUseCase(), singletonCImpl.retrieveLoggedUserUseCase(), viewModelCImpl.getUserSubscriptionUseCase(), viewModelCImpl.updateAdaptyProfileUseCase(), singletonCImpl.appHandlerProvider.get(), singletonCImpl.providesAnalyticsManagerProvider.get());

          case 21: // com.bravalor.presenter.ui.home.viewmodels.VideoViewModel 
          // The only ViewModel given the CastManager singleton; the first build may create
          // CastManager and its cached GetSupportedVideoResolutionsUseCase (singleton ids 41 and
          // 42).
          return (T) new VideoViewModel(viewModelCImpl.savePlayBackEpisodeUseCase(), viewModelCImpl.playedEpisodeUseCase(), viewModelCImpl.getCastButtonSeenUseCase(), viewModelCImpl.saveCastButtonSeenUseCase(), singletonCImpl.appHandlerProvider.get(), singletonCImpl.provideCastManagerProvider.get());

          case 22: // com.bravalor.presenter.ui.home.viewmodels.WatchListViewModel 
          // Mirrors ListenListViewModel with the watch preference use cases instead of the listen
          // ones.
          return (T) new WatchListViewModel(viewModelCImpl.getEpisodesUseCase(), viewModelCImpl.getCategoriesUseCase(), viewModelCImpl.fetchCurrentUserUseCase(), viewModelCImpl.getHomeWatchSortByPreferenceUseCase(), viewModelCImpl.getHomeWatchOrderByPreferenceUseCase(), viewModelCImpl.saveHomeWatchOrderPreferencesUseCase(), singletonCImpl.appHandlerProvider.get(), singletonCImpl.provideDownloaderProvider.get());

          // Reached only for an id outside 0 to 22, which initialize() never assigns; it fails at
          // once with the id as the message.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Collects the Service for a service component; only the singleton component is carried forward,
   * so services cannot reach activity or ViewModel bindings.
   */
  private static final class ServiceCBuilder implements ApplicationClass_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public ApplicationClass_HiltComponents.ServiceC build() {
      // Throws an IllegalStateException if service() was not called; every call builds a new
      // ServiceCImpl.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * Component for Android services; it injects MusicService and PlayBackService and builds its own
   * GetCategoriesUseCase and GetEpisodesUseCase, new on each call, over the shared
   * EpisodesRepository.
   */
  private static final class ServiceCImpl extends ApplicationClass_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }

    private GetCategoriesUseCase getCategoriesUseCase() {
      return new GetCategoriesUseCase(singletonCImpl.provideEpisodesRepositoryProvider.get());
    }

    private GetEpisodesUseCase getEpisodesUseCase() {
      return new GetEpisodesUseCase(singletonCImpl.provideEpisodesRepositoryProvider.get());
    }

    /**
     * Delegates to injectMusicService2 and discards the returned instance.
     */
    @Override
    public void injectMusicService(MusicService musicService) {
      injectMusicService2(musicService);
    }

    /**
     * Delegates to injectPlayBackService2 and discards the returned instance.
     */
    @Override
    public void injectPlayBackService(PlayBackService playBackService) {
      injectPlayBackService2(playBackService);
    }

    /**
     * MusicService receives the notification manager, which wraps the same cached MediaExoPlayer
     * as the AudioServiceHandler (singleton ids 43 and 21 both read
     * provideMediaExoPlayerProvider).
     */
    private MusicService injectMusicService2(MusicService instance) {
      MusicService_MembersInjector.injectNotificationManager(instance, singletonCImpl.provideNotificationManagerProvider.get());
      return instance;
    }

    /**
     * PlayBackService receives the shared AudioServiceHandler and AppState plus three new episode
     * use cases, so it can load categories and episodes on its own, without a ViewModel.
     */
    private PlayBackService injectPlayBackService2(PlayBackService instance) {
      PlayBackService_MembersInjector.injectAudioServiceHandler(instance, singletonCImpl.provideAudioServiceHandlerProvider.get());
      PlayBackService_MembersInjector.injectGetCategoriesUseCase(instance, getCategoriesUseCase());
      PlayBackService_MembersInjector.injectGetEpisodesUseCase(instance, getEpisodesUseCase());
      PlayBackService_MembersInjector.injectGetEpisodeUseCase(instance, singletonCImpl.getEpisodeUseCase());
      PlayBackService_MembersInjector.injectAppState(instance, singletonCImpl.appHandlerProvider.get());
      return instance;
    }
  }

  /**
   * Requires a SavedStateHandleHolder before build(); the component it yields is the parent of
   * both activity components and ViewModel components.
   */
  private static final class ActivityRetainedCBuilder implements ApplicationClass_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public ApplicationClass_HiltComponents.ActivityRetainedC build() {
      // Throws an IllegalStateException when the holder was not set; otherwise each call creates a
      // new retained component.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  /**
   * Component that outlives single activity instances; it caches one ActivityRetainedLifecycle and
   * is passed to every activity and ViewModel builder created under it.
   */
  private static final class ActivityRetainedCImpl extends ApplicationClass_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Wrapped in DoubleCheck in initialize(), so every call to getActivityRetainedLifecycle() on
     * this component returns the same lifecycle object.
     */
    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      // Runs before any caller can use the component, so the lifecycle provider is never null when
      // read.
      initialize(savedStateHandleHolderParam);

    }

    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // DoubleCheck uses double-checked locking, so even concurrent first calls end with one
      // lifecycle instance for this component.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Every activity component built from here shares this retained component and therefore the
      // same lifecycle and the same ViewModel builder roots.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Only one binding lives at this level, so id 0 is the only valid value.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          // Any id other than 0 fails at once with the id as the message.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Root component holding every application-wide binding. Each scoped field is a DoubleCheck
   * around one SwitchingProvider, so the first get() builds the object and its dependencies and
   * later calls return the cached instance; the worker assisted factory uses SingleCheck instead.
   * Helpers such as getEpisodeUseCase() are not cached and return a new use case per call.
   */
  private static final class SingletonCImpl extends ApplicationClass_HiltComponents.SingletonC {
    /**
     * Kept for every later Context lookup in the switch below; the same application Context goes
     * to the LocalDataSource, the Couchbase database, both players, the cast manager, the
     * notification manager and the Downloader.
     */
    private final ApplicationContextModule applicationContextModule;

    private final SingletonCImpl singletonCImpl = this;

    /**
     * Provider fields stay null until initialize() runs; child components read them directly, so a
     * SingletonCImpl must be fully constructed before any child is built.
     */
    private Provider<LocalDataSource> provideLocalDataSourceProvider;

    private Provider<TokenManager> provideTokenManagerProvider;

    /**
     * Client used only for the refresh-token Retrofit; it is built without the Authenticator that
     * the regular and raw clients use.
     */
    private Provider<OkHttpClient> provideRefreshTokenRetrofitHttpClientProvider;

    private Provider<Retrofit> provideRefreshTokenRetrofitProvider;

    private Provider<RefreshTokenApi> refreshTokenApiProvider;

    private Provider<RefreshTokenDataSource> providesRefreshTokenDataSourceProvider;

    private Provider<RefreshTokenRepository> providesRefreshTokenRepositoryProvider;

    private Provider<Authenticator> provideAuthenticatorProvider;

    /**
     * Regular client backing the Retrofit used by BravaLorApi, CommentsApi, UserApi and
     * ProfileApi.
     */
    private Provider<OkHttpClient> provideRegularHttpClientProvider;

    private Provider<Retrofit> provideRegularRetrofitProvider;

    private Provider<BravaLorApi> provideSwordApiProvider;

    /**
     * Raw client backing the Retrofit used by VideoMediaApi and DownloadEpisodesApi; it shares the
     * one Authenticator with the regular client.
     */
    private Provider<OkHttpClient> provideRawHttpClientProvider;

    private Provider<Retrofit> provideRawRetrofitProvider;

    private Provider<VideoMediaApi> provideVideoMediaApiProvider;

    private Provider<DownloadEpisodesApi> provideDownloadEpisodeApiProvider;

    private Provider<EpisodesRemoteDataSource> provideEpisodesRemoteDataSourceProvider;

    private Provider<CouchbaseDatabase> provideEpisodesLocalDbProvider;

    private Provider<EpisodesLocalDataSource> provideEpisodesLocalDataSourceProvider;

    private Provider<EpisodesRepository> provideEpisodesRepositoryProvider;

    private Provider<DownloadEpisodeWorker_AssistedFactory> downloadEpisodeWorker_AssistedFactoryProvider;

    /**
     * One AppState shared by many ViewModels, three activities, PlayBackService, DeepLink, the
     * Downloader and the application object.
     */
    private Provider<AppState> appHandlerProvider;

    private Provider<ExoPlayer> provideAudioExoPlayerProvider;

    private Provider<MediaExoPlayer> provideMediaExoPlayerProvider;

    /**
     * One handler for the whole app; activities, services, ViewModels and stores all receive this
     * same instance.
     */
    private Provider<AudioServiceHandler> provideAudioServiceHandlerProvider;

    private Provider<DeepLink> appDeepLinkHandlerProvider;

    private Provider<AuthenticationRemoteDataSource> provideRemoteDataSourceProvider;

    private Provider<AuthenticationRepository> provideAuthenticationRepositoryProvider;

    private Provider<CommentsApi> commentsApiProvider;

    private Provider<CommentRemoteDataSource> provideCommentRemoteDataSourceProvider;

    private Provider<CommentRepository> provideCommentRepositoryProvider;

    private Provider<Downloader> provideDownloaderProvider;

    private Provider<UserApi> userApiProvider;

    private Provider<SubscriptionsRemoteDataSource> provideSubscriptionsRemoteDataSourceProvider;

    private Provider<SubscriptionsRepository> provideSubscriptionsRepositoryProvider;

    private Provider<ProfileApi> provideProfileApiProvider;

    private Provider<UsersRemoteDataSource> provideUsersRemoteDataSourceProvider;

    private Provider<UsersRepository> provideUsersRepositoryProvider;

    private Provider<PurchaseHistoryRemoteDataSource> providePurchaseHistoryRemoteDataSourceProvider;

    private Provider<PurchaseHistoryRepository> providePurchaseHistoryRepositoryProvider;

    private Provider<FirebaseAnalytics> providesFirebaseAnalyticsProvider;

    private Provider<AnalyticsManager> providesAnalyticsManagerProvider;

    /**
     * Unlike the other use cases, this one is cached, so CastManager and any later holder share
     * one instance.
     */
    private Provider<GetSupportedVideoResolutionsUseCase> provideGetSupportedVideoResolutionsUseCaseProvider;

    private Provider<CastManager> provideCastManagerProvider;

    private Provider<MusicPlayerNotificationManager> provideNotificationManagerProvider;

    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      // Must come after the field assignment above, since providers built in initialize() read
      // applicationContextModule when asked for a Context.
      initialize(applicationContextModuleParam);

    }

    /**
     * Each of these helpers returns a new use case over the cached EpisodesRepository; they feed
     * the worker factory, the Downloader and several ViewModels.
     */
    private DownloadEpisodeUseCase downloadEpisodeUseCase() {
      return new DownloadEpisodeUseCase(provideEpisodesRepositoryProvider.get());
    }

    private GetEpisodeUseCase getEpisodeUseCase() {
      return new GetEpisodeUseCase(provideEpisodesRepositoryProvider.get());
    }

    private SaveEpisodeUseCase saveEpisodeUseCase() {
      return new SaveEpisodeUseCase(provideEpisodesRepositoryProvider.get());
    }

    private DeleteEpisodeUseCase deleteEpisodeUseCase() {
      return new DeleteEpisodeUseCase(provideEpisodesRepositoryProvider.get());
    }

    /**
     * Single entry keyed by the worker's fully qualified class name; HiltWorkerFactory looks a
     * worker up by that name, so a worker class not listed here gets no factory from this map.
     */
    private Map<String, Provider<WorkerAssistedFactory<? extends ListenableWorker>>> mapOfStringAndProviderOfWorkerAssistedFactoryOf(
        ) {
      return ImmutableMap.<String, Provider<WorkerAssistedFactory<? extends ListenableWorker>>>of("com.bravalor.workers.DownloadEpisodeWorker", ((Provider) downloadEpisodeWorker_AssistedFactoryProvider));
    }

    /**
     * Builds a new HiltWorkerFactory on each call; injectApplicationClass2 calls it once per
     * injection of the application object.
     */
    private HiltWorkerFactory hiltWorkerFactory() {
      return WorkerFactoryModule_ProvideFactoryFactory.provideFactory(mapOfStringAndProviderOfWorkerAssistedFactoryOf());
    }

    /**
     * New use case over the LocalDataSource on every call; many ViewModels and the application
     * object each get their own.
     */
    private RetrieveLoggedUserUseCase retrieveLoggedUserUseCase() {
      return new RetrieveLoggedUserUseCase(provideLocalDataSourceProvider.get());
    }

    private GetDownloadedEpisodesUseCase getDownloadedEpisodesUseCase() {
      return new GetDownloadedEpisodesUseCase(provideEpisodesRepositoryProvider.get());
    }

    /**
     * Assigns the 44 providers, ids 0 to 43. Ids are not in field order (LocalDataSource is 8,
     * EpisodesRepository is 1), which works because a SwitchingProvider reads other fields only
     * inside get(), after all fields are set. Nothing here calls get(), so construction itself
     * creates no network, database or player objects.
     */
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      this.provideLocalDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<LocalDataSource>(singletonCImpl, 8));
      this.provideTokenManagerProvider = DoubleCheck.provider(new SwitchingProvider<TokenManager>(singletonCImpl, 7));
      this.provideRefreshTokenRetrofitHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 13));
      this.provideRefreshTokenRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 12));
      this.refreshTokenApiProvider = DoubleCheck.provider(new SwitchingProvider<RefreshTokenApi>(singletonCImpl, 11));
      this.providesRefreshTokenDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<RefreshTokenDataSource>(singletonCImpl, 10));
      this.providesRefreshTokenRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<RefreshTokenRepository>(singletonCImpl, 9));
      this.provideAuthenticatorProvider = DoubleCheck.provider(new SwitchingProvider<Authenticator>(singletonCImpl, 6));
      this.provideRegularHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 5));
      this.provideRegularRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 4));
      this.provideSwordApiProvider = DoubleCheck.provider(new SwitchingProvider<BravaLorApi>(singletonCImpl, 3));
      this.provideRawHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 16));
      this.provideRawRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 15));
      this.provideVideoMediaApiProvider = DoubleCheck.provider(new SwitchingProvider<VideoMediaApi>(singletonCImpl, 14));
      this.provideDownloadEpisodeApiProvider = DoubleCheck.provider(new SwitchingProvider<DownloadEpisodesApi>(singletonCImpl, 17));
      this.provideEpisodesRemoteDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<EpisodesRemoteDataSource>(singletonCImpl, 2));
      this.provideEpisodesLocalDbProvider = DoubleCheck.provider(new SwitchingProvider<CouchbaseDatabase>(singletonCImpl, 19));
      this.provideEpisodesLocalDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<EpisodesLocalDataSource>(singletonCImpl, 18));
      this.provideEpisodesRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<EpisodesRepository>(singletonCImpl, 1));
      // SingleCheck caches the first value without locking; concurrent first calls could each
      // build one, which matters little here because the factory holds nothing but the component
      // reference.
      this.downloadEpisodeWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<DownloadEpisodeWorker_AssistedFactory>(singletonCImpl, 0));
      this.appHandlerProvider = DoubleCheck.provider(new SwitchingProvider<AppState>(singletonCImpl, 20));
      this.provideAudioExoPlayerProvider = DoubleCheck.provider(new SwitchingProvider<ExoPlayer>(singletonCImpl, 23));
      this.provideMediaExoPlayerProvider = DoubleCheck.provider(new SwitchingProvider<MediaExoPlayer>(singletonCImpl, 22));
      this.provideAudioServiceHandlerProvider = DoubleCheck.provider(new SwitchingProvider<AudioServiceHandler>(singletonCImpl, 21));
      this.appDeepLinkHandlerProvider = DoubleCheck.provider(new SwitchingProvider<DeepLink>(singletonCImpl, 24));
      this.provideRemoteDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<AuthenticationRemoteDataSource>(singletonCImpl, 26));
      this.provideAuthenticationRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AuthenticationRepository>(singletonCImpl, 25));
      this.commentsApiProvider = DoubleCheck.provider(new SwitchingProvider<CommentsApi>(singletonCImpl, 29));
      this.provideCommentRemoteDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<CommentRemoteDataSource>(singletonCImpl, 28));
      this.provideCommentRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<CommentRepository>(singletonCImpl, 27));
      this.provideDownloaderProvider = DoubleCheck.provider(new SwitchingProvider<Downloader>(singletonCImpl, 30));
      this.userApiProvider = DoubleCheck.provider(new SwitchingProvider<UserApi>(singletonCImpl, 33));
      this.provideSubscriptionsRemoteDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<SubscriptionsRemoteDataSource>(singletonCImpl, 32));
      this.provideSubscriptionsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SubscriptionsRepository>(singletonCImpl, 31));
      this.provideProfileApiProvider = DoubleCheck.provider(new SwitchingProvider<ProfileApi>(singletonCImpl, 36));
      this.provideUsersRemoteDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<UsersRemoteDataSource>(singletonCImpl, 35));
      this.provideUsersRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<UsersRepository>(singletonCImpl, 34));
      this.providePurchaseHistoryRemoteDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<PurchaseHistoryRemoteDataSource>(singletonCImpl, 38));
      this.providePurchaseHistoryRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<PurchaseHistoryRepository>(singletonCImpl, 37));
      this.providesFirebaseAnalyticsProvider = DoubleCheck.provider(new SwitchingProvider<FirebaseAnalytics>(singletonCImpl, 40));
      this.providesAnalyticsManagerProvider = DoubleCheck.provider(new SwitchingProvider<AnalyticsManager>(singletonCImpl, 39));
      this.provideGetSupportedVideoResolutionsUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<GetSupportedVideoResolutionsUseCase>(singletonCImpl, 42));
      this.provideCastManagerProvider = DoubleCheck.provider(new SwitchingProvider<CastManager>(singletonCImpl, 41));
      this.provideNotificationManagerProvider = DoubleCheck.provider(new SwitchingProvider<MusicPlayerNotificationManager>(singletonCImpl, 43));
    }

    /**
     * Delegates to injectApplicationClass2 and discards the returned instance.
     */
    @Override
    public void injectApplicationClass(ApplicationClass applicationClass) {
      injectApplicationClass2(applicationClass);
    }

    /**
     * Returns an empty set, so no module in this graph contributes a value for the fragment
     * getContext setting.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return ImmutableSet.<Boolean>of();
    }

    /**
     * Each call returns a new builder; the SavedStateHandleHolder must be set on it before
     * build().
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    /**
     * Each call returns a new builder for one service; the Service must be set on it before
     * build().
     */
    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Sets the worker factory, a new RetrieveLoggedUserUseCase and the shared AppState on the
     * application object; this may be the first point at which LocalDataSource and AppState are
     * created.
     */
    private ApplicationClass injectApplicationClass2(ApplicationClass instance) {
      ApplicationClass_MembersInjector.injectWorkerFactory(instance, hiltWorkerFactory());
      ApplicationClass_MembersInjector.injectLocalUserUseCase(instance, retrieveLoggedUserUseCase());
      ApplicationClass_MembersInjector.injectAppState(instance, appHandlerProvider.get());
      return instance;
    }

    /**
     * Empty: WifiStatusReceiver receives no members, though the component contract still requires
     * the override.
     */
    @Override
    public void injectWifiStatusReceiver(WifiStatusReceiver wifiStatusReceiver) {
    }

    /**
     * Worked example: the first provideEpisodesRepositoryProvider.get() runs id 1, which asks for
     * id 2, then 3 (BravaLorApi), 4 (regular Retrofit), 5 (regular client) and 6 (Authenticator),
     * which needs 7 (TokenManager, needing 8, LocalDataSource) and 9 to 13 for the refresh chain.
     * Id 2 then needs 14, 15 and 16 (raw client, reusing cached 6) and 17 (reusing 15). Id 1 then
     * needs 18 and 19, and takes id 8 from the cache.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      /**
       * Index into the switch below; initialize() assigns each value from 0 to 43 exactly once.
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // com.bravalor.workers.DownloadEpisodeWorker_AssistedFactory 
          // Each create() call builds a new DownloadEpisodeWorker from the context and parameters
          // WorkManager supplies, plus four new episode use cases over the shared repository.
          return (T) new DownloadEpisodeWorker_AssistedFactory() {
            @Override
            public DownloadEpisodeWorker create(Context context, WorkerParameters params) {
              return new DownloadEpisodeWorker(context, params, singletonCImpl.downloadEpisodeUseCase(), singletonCImpl.getEpisodeUseCase(), singletonCImpl.saveEpisodeUseCase(), singletonCImpl.deleteEpisodeUseCase());
            }
          };

          case 1: // com.bravalor.data.repository.episodes.EpisodesRepository 
          // The repository combines the remote and local episode sources with the LocalDataSource;
          // all three are cached, so every holder of EpisodesRepository works against the same
          // sources.
          return (T) EpisodesModule_ProvideEpisodesRepositoryFactory.provideEpisodesRepository(singletonCImpl.provideEpisodesRemoteDataSourceProvider.get(), singletonCImpl.provideEpisodesLocalDataSourceProvider.get(), singletonCImpl.provideLocalDataSourceProvider.get());

          case 2: // com.bravalor.data.datasource.episodes.remote.EpisodesRemoteDataSource 
          // The remote episode source uses three APIs: BravaLorApi on the regular Retrofit and two
          // APIs on the raw Retrofit.
          return (T) EpisodesModule_ProvideEpisodesRemoteDataSourceFactory.provideEpisodesRemoteDataSource(singletonCImpl.provideSwordApiProvider.get(), singletonCImpl.provideVideoMediaApiProvider.get(), singletonCImpl.provideDownloadEpisodeApiProvider.get());

          case 3: // com.bravalor.network.api.BravaLorApi 
          // BravaLorApi is shared by the episodes, authentication and subscriptions remote sources
          // (ids 2, 26 and 32).
          return (T) AppModule_ProvideSwordApiFactory.provideSwordApi(singletonCImpl.provideRegularRetrofitProvider.get());

          case 4: // retrofit2.Retrofit 
          return (T) AppModule_ProvideRegularRetrofitFactory.provideRegularRetrofit(singletonCImpl.provideRegularHttpClientProvider.get());

          case 5: // okhttp3.OkHttpClient 
          // The regular client and the raw client (id 16) both take the same cached Authenticator.
          return (T) AppModule_ProvideRegularHttpClientFactory.provideRegularHttpClient(singletonCImpl.provideAuthenticatorProvider.get());

          case 6: // okhttp3.Authenticator 
          // The Authenticator needs the TokenManager and the refresh-token repository; creating it
          // is what pulls ids 7 through 13 into existence.
          return (T) AppModule_ProvideAuthenticatorFactory.provideAuthenticator(singletonCImpl.provideTokenManagerProvider.get(), singletonCImpl.providesRefreshTokenRepositoryProvider.get());

          case 7: // com.bravalor.data.base.TokenManager 
          // TokenManager is built on the LocalDataSource, which the authentication repository also
          // receives, so both work from the same stored data.
          return (T) AppModule_ProvideTokenManagerFactory.provideTokenManager(singletonCImpl.provideLocalDataSourceProvider.get());

          case 8: // com.bravalor.data.datasource.authentication.local.LocalDataSource 
          // The LocalDataSource needs only the application Context; it is the most widely shared
          // data object, read by repositories and many use cases.
          return (T) AuthenticationModule_ProvideLocalDataSourceFactory.provideLocalDataSource(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 9: // com.bravalor.data.repository.refreshtoken.RefreshTokenRepository 
          // The refresh-token repository also reads the LocalDataSource besides its remote source.
          return (T) RefreshTokenModule_ProvidesRefreshTokenRepositoryFactory.providesRefreshTokenRepository(singletonCImpl.providesRefreshTokenDataSourceProvider.get(), singletonCImpl.provideLocalDataSourceProvider.get());

          case 10: // com.bravalor.data.datasource.refreshtoken.remote.RefreshTokenDataSource 
          return (T) RefreshTokenModule_ProvidesRefreshTokenDataSourceFactory.providesRefreshTokenDataSource(singletonCImpl.refreshTokenApiProvider.get());

          case 11: // com.bravalor.network.api.RefreshTokenApi 
          return (T) AppModule_RefreshTokenApiFactory.refreshTokenApi(singletonCImpl.provideRefreshTokenRetrofitProvider.get());

          case 12: // retrofit2.Retrofit 
          return (T) AppModule_ProvideRefreshTokenRetrofitFactory.provideRefreshTokenRetrofit(singletonCImpl.provideRefreshTokenRetrofitHttpClientProvider.get());

          case 13: // okhttp3.OkHttpClient 
          // Takes no arguments, in particular no Authenticator, so the refresh chain (ids 9 to 13)
          // never depends on id 6 and the graph has no cycle.
          return (T) AppModule_ProvideRefreshTokenRetrofitHttpClientFactory.provideRefreshTokenRetrofitHttpClient();

          case 14: // com.bravalor.network.api.episodes.VideoMediaApi 
          // VideoMediaApi sits on the raw Retrofit rather than the regular one.
          return (T) AppModule_ProvideVideoMediaApiFactory.provideVideoMediaApi(singletonCImpl.provideRawRetrofitProvider.get());

          case 15: // retrofit2.Retrofit 
          return (T) AppModule_ProvideRawRetrofitFactory.provideRawRetrofit(singletonCImpl.provideRawHttpClientProvider.get());

          case 16: // okhttp3.OkHttpClient 
          // The raw client reuses the Authenticator from id 6 instead of building a second one.
          return (T) AppModule_ProvideRawHttpClientFactory.provideRawHttpClient(singletonCImpl.provideAuthenticatorProvider.get());

          case 17: // com.bravalor.network.api.episodes.DownloadEpisodesApi 
          // DownloadEpisodesApi shares the raw Retrofit from id 15 with VideoMediaApi.
          return (T) AppModule_ProvideDownloadEpisodeApiFactory.provideDownloadEpisodeApi(singletonCImpl.provideRawRetrofitProvider.get());

          case 18: // com.bravalor.data.datasource.episodes.local.EpisodesLocalDataSource 
          // The local episode source wraps the Couchbase database from id 19, which is opened from
          // the application Context.
          return (T) EpisodesModule_ProvideEpisodesLocalDataSourceFactory.provideEpisodesLocalDataSource(singletonCImpl.provideEpisodesLocalDbProvider.get());

          case 19: // com.lanlenor.couchbasewrapper.database.CouchbaseDatabase 
          return (T) EpisodesModule_ProvideEpisodesLocalDbFactory.provideEpisodesLocalDb(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 20: // com.bravalor.utilities.AppState 
          // AppState needs no inputs, so creating it never triggers other bindings.
          return (T) AppModule_AppHandlerFactory.appHandler();

          case 21: // com.bravalor.presenter.service.audio.AudioServiceHandler 
          // The handler needs the MediaExoPlayer (22), which needs the ExoPlayer (23); both are
          // cached, so the handler and the notification manager (43) drive the same player.
          return (T) ServiceModule_ProvideAudioServiceHandlerFactory.provideAudioServiceHandler(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideMediaExoPlayerProvider.get());

          case 22: // com.bravalor.presenter.utils.MediaExoPlayer 
          return (T) ServiceModule_ProvideMediaExoPlayerFactory.provideMediaExoPlayer(singletonCImpl.provideAudioExoPlayerProvider.get());

          case 23: // androidx.media3.exoplayer.ExoPlayer 
          return (T) ServiceModule_ProvideAudioExoPlayerFactory.provideAudioExoPlayer(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 24: // com.bravalor.presenter.service.deeplink.DeepLink 
          // DeepLink is built from the shared AppState, so requesting it may also create AppState.
          return (T) AppModule_AppDeepLinkHandlerFactory.appDeepLinkHandler(singletonCImpl.appHandlerProvider.get());

          case 25: // com.bravalor.data.repository.authentication.AuthenticationRepository 
          // The authentication repository combines its remote source, the LocalDataSource and the
          // TokenManager shared with the Authenticator.
          return (T) AuthenticationModule_ProvideAuthenticationRepositoryFactory.provideAuthenticationRepository(singletonCImpl.provideRemoteDataSourceProvider.get(), singletonCImpl.provideLocalDataSourceProvider.get(), singletonCImpl.provideTokenManagerProvider.get());

          case 26: // com.bravalor.data.datasource.authentication.remote.AuthenticationRemoteDataSource 
          return (T) AuthenticationModule_ProvideRemoteDataSourceFactory.provideRemoteDataSource(singletonCImpl.provideSwordApiProvider.get());

          case 27: // com.bravalor.data.repository.comment.CommentRepository 
          // The comment repository also gets the LocalDataSource besides its remote source.
          return (T) CommentModule_ProvideCommentRepositoryFactory.provideCommentRepository(singletonCImpl.provideCommentRemoteDataSourceProvider.get(), singletonCImpl.provideLocalDataSourceProvider.get());

          case 28: // com.bravalor.data.datasource.comment.remote.CommentRemoteDataSource 
          return (T) CommentModule_ProvideCommentRemoteDataSourceFactory.provideCommentRemoteDataSource(singletonCImpl.commentsApiProvider.get());

          case 29: // com.bravalor.network.api.comments.CommentsApi 
          // CommentsApi is built on the regular Retrofit, so its calls go through the client that
          // carries the Authenticator.
          return (T) AppModule_CommentsApiFactory.commentsApi(singletonCImpl.provideRegularRetrofitProvider.get());

          case 30: // com.bravalor.presenter.utils.downloads.Downloader 
          // The Downloader is cached, so the four use cases built here are created once and kept
          // as long as the Downloader itself.
          return (T) EpisodesModule_ProvideDownloaderFactory.provideDownloader(singletonCImpl.deleteEpisodeUseCase(), singletonCImpl.saveEpisodeUseCase(), singletonCImpl.getEpisodeUseCase(), singletonCImpl.getDownloadedEpisodesUseCase(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.appHandlerProvider.get());

          case 31: // com.bravalor.data.repository.subscriptions.SubscriptionsRepository 
          return (T) SubscriptionModule_ProvideSubscriptionsRepositoryFactory.provideSubscriptionsRepository(singletonCImpl.provideSubscriptionsRemoteDataSourceProvider.get(), singletonCImpl.provideLocalDataSourceProvider.get());

          case 32: // com.bravalor.data.datasource.subscriptions.remote.SubscriptionsRemoteDataSource 
          // The subscriptions remote source uses both BravaLorApi and UserApi.
          return (T) SubscriptionModule_ProvideSubscriptionsRemoteDataSourceFactory.provideSubscriptionsRemoteDataSource(singletonCImpl.provideSwordApiProvider.get(), singletonCImpl.userApiProvider.get());

          case 33: // com.bravalor.network.api.profile.UserApi 
          // UserApi is shared by the subscriptions, users and purchase history remote sources (ids
          // 32, 35 and 38).
          return (T) AppModule_UserApiFactory.userApi(singletonCImpl.provideRegularRetrofitProvider.get());

          case 34: // com.bravalor.data.repository.users.UsersRepository 
          return (T) UsersModule_ProvideUsersRepositoryFactory.provideUsersRepository(singletonCImpl.provideUsersRemoteDataSourceProvider.get(), singletonCImpl.provideLocalDataSourceProvider.get());

          case 35: // com.bravalor.data.datasource.users.remote.UsersRemoteDataSource 
          // The users remote source combines UserApi with ProfileApi, both on the regular
          // Retrofit.
          return (T) UsersModule_ProvideUsersRemoteDataSourceFactory.provideUsersRemoteDataSource(singletonCImpl.userApiProvider.get(), singletonCImpl.provideProfileApiProvider.get());

          case 36: // com.bravalor.network.api.profile.ProfileApi 
          return (T) AppModule_ProvideProfileApiFactory.provideProfileApi(singletonCImpl.provideRegularRetrofitProvider.get());

          case 37: // com.bravalor.data.repository.purchasehistory.PurchaseHistoryRepository 
          return (T) SettingsModule_ProvidePurchaseHistoryRepositoryFactory.providePurchaseHistoryRepository(singletonCImpl.providePurchaseHistoryRemoteDataSourceProvider.get(), singletonCImpl.provideLocalDataSourceProvider.get());

          case 38: // com.bravalor.data.datasource.purchasehistory.remote.PurchaseHistoryRemoteDataSource 
          return (T) SettingsModule_ProvidePurchaseHistoryRemoteDataSourceFactory.providePurchaseHistoryRemoteDataSource(singletonCImpl.userApiProvider.get());

          case 39: // com.bravalor.presenter.service.analytics.AnalyticsManager 
          // AnalyticsManager wraps the FirebaseAnalytics instance from id 40; only
          // SubscriptionsViewModel asks for it here.
          return (T) AppModule_ProvidesAnalyticsManagerFactory.providesAnalyticsManager(singletonCImpl.providesFirebaseAnalyticsProvider.get());

          case 40: // com.google.firebase.analytics.FirebaseAnalytics 
          // Takes no arguments from this graph, so requesting it creates nothing else.
          return (T) AppModule_ProvidesFirebaseAnalyticsFactory.providesFirebaseAnalytics();

          case 41: // com.bravalor.presenter.service.cast.CastManager 
          // CastManager takes the application Context and the cached video resolutions use case
          // from id 42, which in turn needs the EpisodesRepository.
          return (T) ServiceModule_ProvideCastManagerFactory.provideCastManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideGetSupportedVideoResolutionsUseCaseProvider.get());

          case 42: // com.bravalor.domain.episodes.GetSupportedVideoResolutionsUseCase 
          return (T) UseCasesModule_ProvideGetSupportedVideoResolutionsUseCaseFactory.provideGetSupportedVideoResolutionsUseCase(singletonCImpl.provideEpisodesRepositoryProvider.get());

          case 43: // com.bravalor.presenter.service.audio.MusicPlayerNotificationManager 
          // Built from the application Context and the same cached MediaExoPlayer the
          // AudioServiceHandler uses.
          return (T) ServiceModule_ProvideNotificationManagerFactory.provideNotificationManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideMediaExoPlayerProvider.get());

          // Reached only for an id outside 0 to 43, which initialize() never assigns; it fails at
          // once with the id as the message.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
