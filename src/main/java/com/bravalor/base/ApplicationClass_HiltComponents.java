/*
 * Declares the Dagger component tree Hilt uses for ApplicationClass: SingletonC is the root,
 * ActivityRetainedC and ServiceC are its children, ActivityC and ViewModelC sit under
 * ActivityRetainedC, FragmentC and ViewC sit under ActivityC, and ViewWithFragmentC sits under
 * FragmentC. Each child is attached by a module whose subcomponents attribute names it and whose
 * @Binds maps its Builder to a Hilt builder interface. The parent then exposes that builder
 * through an entry-point interface it implements. The *_GeneratedInjector interfaces on each
 * component decide which component injects which application, activity, service or receiver class.
 */
package com.bravalor.base;

import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;

import com.bravalor.di.AppModule;
import com.bravalor.di.AuthenticationModule;
import com.bravalor.di.CommentModule;
import com.bravalor.di.EpisodesModule;
import com.bravalor.di.RefreshTokenModule;
import com.bravalor.di.ServiceModule;
import com.bravalor.di.SettingsModule;
import com.bravalor.di.SubscriptionModule;
import com.bravalor.di.UseCasesModule;
import com.bravalor.di.UsersModule;
import com.bravalor.presenter.HomeActivity_GeneratedInjector;
import com.bravalor.presenter.service.audio.MusicService_GeneratedInjector;
import com.bravalor.presenter.service.audio.PlayBackService_GeneratedInjector;
import com.bravalor.presenter.ui.authentication.login.viewmodel.HomeActivityViewModel_HiltModules;
import com.bravalor.presenter.ui.authentication.login.viewmodel.LoginViewModel_HiltModules;
import com.bravalor.presenter.ui.authentication.resetpassword.viewmodel.ResetPasswordViewModel_HiltModules;
import com.bravalor.presenter.ui.authentication.signup.viewmodel.SignUpViewModel_HiltModules;
import com.bravalor.presenter.ui.episodes.activities.BonusContentDetailScreenActivity_GeneratedInjector;
import com.bravalor.presenter.ui.episodes.activities.BonusContentListActivity_GeneratedInjector;
import com.bravalor.presenter.ui.episodes.activities.EpisodeDetailActivity_GeneratedInjector;
import com.bravalor.presenter.ui.episodes.viewmodels.BonusContentViewModel_HiltModules;
import com.bravalor.presenter.ui.episodes.viewmodels.EpisodeDetailViewModel_HiltModules;
import com.bravalor.presenter.ui.episodes.viewmodels.comments.CommentsListViewModel_HiltModules;
import com.bravalor.presenter.ui.episodes.viewmodels.comments.ReplyReactionViewModel_HiltModules;
import com.bravalor.presenter.ui.home.viewmodels.HomeScreenViewModel_HiltModules;
import com.bravalor.presenter.ui.home.viewmodels.ListenListViewModel_HiltModules;
import com.bravalor.presenter.ui.home.viewmodels.VideoViewModel_HiltModules;
import com.bravalor.presenter.ui.home.viewmodels.WatchListViewModel_HiltModules;
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel_HiltModules;
import com.bravalor.presenter.ui.listen.viewmodels.StickyPlayerViewModel_HiltModules;
import com.bravalor.presenter.ui.profile.PublicProfileActivity_GeneratedInjector;
import com.bravalor.presenter.ui.profile.viewmodels.IndividualCommentViewViewModel_HiltModules;
import com.bravalor.presenter.ui.profile.viewmodels.MyDownloadsViewModel_HiltModules;
import com.bravalor.presenter.ui.profile.viewmodels.MySubscriptionsViewModel_HiltModules;
import com.bravalor.presenter.ui.profile.viewmodels.ProfileViewModel_HiltModules;
import com.bravalor.presenter.ui.profile.viewmodels.PurchaseHistoryViewModel_HiltModules;
import com.bravalor.presenter.ui.profile.viewmodels.ShowProfileViewModel_HiltModules;
import com.bravalor.presenter.ui.splashscreen.SplashScreenActivity_GeneratedInjector;
import com.bravalor.presenter.ui.splashscreen.SplashScreenViewModel_HiltModules;
import com.bravalor.presenter.ui.subscriptions.screens.SubscriptionNavActivity_GeneratedInjector;
import com.bravalor.presenter.ui.subscriptions.viewmodels.SubscriptionsViewModel_HiltModules;
import com.bravalor.presenter.utils.network.WifiStatusReceiver_GeneratedInjector;
import com.bravalor.workers.DownloadEpisodeWorker_HiltModule;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

public final class ApplicationClass_HiltComponents {
  /**
   * The private constructor keeps the holder uninstantiable, so it only namespaces the nested
   * modules and components.
   */
  private ApplicationClass_HiltComponents() {
  }

  /**
   * Any component that installs this module gets ViewWithFragmentC as its child; only FragmentC
   * installs it here.
   */
  @dagger.Module(
      subcomponents = ApplicationClass_HiltComponents.ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    /**
     * FragmentC's ViewWithFragmentComponentBuilderEntryPoint asks for Hilt's
     * ViewWithFragmentComponentBuilder, and this binding is what resolves that interface to
     * Dagger's builder. Without it that interface type is unbound.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * This is a leaf component: it installs no modules and implements no injector interface, so
   * every binding it uses comes from FragmentC and the components above it.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * ActivityC installs this module, which makes FragmentC a child of the activity component.
   */
  @dagger.Module(
      subcomponents = ApplicationClass_HiltComponents.FragmentC.class
  )
  interface FragmentCBuilderModule {
    /**
     * Resolves FragmentComponentBuilder to FragmentC's builder, which ActivityC hands out through
     * FragmentComponentManager.FragmentComponentBuilderEntryPoint.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installing the view-with-fragment builder module gives views tied to a fragment their own
   * child component. DefaultViewModelFactories.FragmentEntryPoint supplies fragment view model
   * factories. It implements no *_GeneratedInjector interface, so no fragment class gets an inject
   * method here.
   */
  @Subcomponent(
      modules = ApplicationClass_HiltComponents.ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
    /**
     * Typed through FragmentComponentBuilder, so Hilt's fragment manager can build it without
     * naming this class.
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * ViewC is attached through ActivityC, not FragmentC, so a plain view component sees activity
   * bindings but not fragment bindings.
   */
  @dagger.Module(
      subcomponents = ApplicationClass_HiltComponents.ViewC.class
  )
  interface ViewCBuilderModule {
    /**
     * Resolves ViewComponentBuilder to ViewC's builder, reached through ActivityC's
     * ViewComponentManager.ViewComponentBuilderEntryPoint.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * It installs no modules and injects no class, so its bindings come from ActivityC upward.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * ActivityRetainedC installs this module, so each ViewModelC is a sibling of ActivityC rather
   * than its child. A view model therefore cannot reach activity, fragment or view bindings.
   */
  @dagger.Module(
      subcomponents = ApplicationClass_HiltComponents.ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * It holds one BindsModule per view model plus Hilt's view model module, and
   * HiltViewModelFactory reads the resulting providers through ViewModelFactoriesEntryPoint. The
   * same 23 view models appear with their KeyModule in ActivityRetainedC, and the two lists are
   * kept in step. Two classes share the simple name BonusContentViewModel_HiltModules: the
   * imported one from episodes.viewmodels and one from home.viewmodels. The second is written with
   * its full package so the names do not clash.
   */
  @Subcomponent(
      modules = {
          AudioViewModel_HiltModules.BindsModule.class,
          BonusContentViewModel_HiltModules.BindsModule.class,
          com.bravalor.presenter.ui.home.viewmodels.BonusContentViewModel_HiltModules.BindsModule.class,
          CommentsListViewModel_HiltModules.BindsModule.class,
          EpisodeDetailViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          HomeActivityViewModel_HiltModules.BindsModule.class,
          HomeScreenViewModel_HiltModules.BindsModule.class,
          IndividualCommentViewViewModel_HiltModules.BindsModule.class,
          ListenListViewModel_HiltModules.BindsModule.class,
          LoginViewModel_HiltModules.BindsModule.class,
          MyDownloadsViewModel_HiltModules.BindsModule.class,
          MySubscriptionsViewModel_HiltModules.BindsModule.class,
          ProfileViewModel_HiltModules.BindsModule.class,
          PurchaseHistoryViewModel_HiltModules.BindsModule.class,
          ReplyReactionViewModel_HiltModules.BindsModule.class,
          ResetPasswordViewModel_HiltModules.BindsModule.class,
          ShowProfileViewModel_HiltModules.BindsModule.class,
          SignUpViewModel_HiltModules.BindsModule.class,
          SplashScreenViewModel_HiltModules.BindsModule.class,
          StickyPlayerViewModel_HiltModules.BindsModule.class,
          SubscriptionsViewModel_HiltModules.BindsModule.class,
          VideoViewModel_HiltModules.BindsModule.class,
          WatchListViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    // Each build through ViewModelComponentBuilder yields a separate ViewModelC under the retained
    // component that owns the builder.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * ActivityRetainedC installs this module, which makes ActivityC its child.
   */
  @dagger.Module(
      subcomponents = ApplicationClass_HiltComponents.ActivityC.class
  )
  interface ActivityCBuilderModule {
    /**
     * Resolves ActivityComponentBuilder to ActivityC's builder, which ActivityRetainedC hands out
     * through ActivityComponentManager.ActivityComponentBuilderEntryPoint.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * It installs the fragment and view builder modules, making FragmentC and ViewC its children,
   * alongside Hilt's activity and default view-model-factory modules. The seven
   * *_GeneratedInjector interfaces give it one inject method for each of HomeActivity,
   * BonusContentDetailScreenActivity, BonusContentListActivity, EpisodeDetailActivity,
   * PublicProfileActivity, SplashScreenActivity and SubscriptionNavActivity. An activity left off
   * this list gets no injection from it.
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  public abstract static class ActivityC implements HomeActivity_GeneratedInjector, BonusContentDetailScreenActivity_GeneratedInjector, BonusContentListActivity_GeneratedInjector, EpisodeDetailActivity_GeneratedInjector, PublicProfileActivity_GeneratedInjector, SplashScreenActivity_GeneratedInjector, SubscriptionNavActivity_GeneratedInjector, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
    // Each ActivityC built here belongs to the single ActivityRetainedC instance that supplied the
    // builder.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * SingletonC installs this module, making ActivityRetainedC a direct child of the root.
   */
  @dagger.Module(
      subcomponents = ApplicationClass_HiltComponents.ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    /**
     * Resolves ActivityRetainedComponentBuilder to this builder, which SingletonC hands out
     * through its ActivityRetainedComponentBuilderEntryPoint.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  @Subcomponent(
      modules = {
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          AudioViewModel_HiltModules.KeyModule.class,
          BonusContentViewModel_HiltModules.KeyModule.class,
          com.bravalor.presenter.ui.home.viewmodels.BonusContentViewModel_HiltModules.KeyModule.class,
          CommentsListViewModel_HiltModules.KeyModule.class,
          EpisodeDetailViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          HomeActivityViewModel_HiltModules.KeyModule.class,
          HomeScreenViewModel_HiltModules.KeyModule.class,
          IndividualCommentViewViewModel_HiltModules.KeyModule.class,
          ListenListViewModel_HiltModules.KeyModule.class,
          LoginViewModel_HiltModules.KeyModule.class,
          MyDownloadsViewModel_HiltModules.KeyModule.class,
          MySubscriptionsViewModel_HiltModules.KeyModule.class,
          ProfileViewModel_HiltModules.KeyModule.class,
          PurchaseHistoryViewModel_HiltModules.KeyModule.class,
          ReplyReactionViewModel_HiltModules.KeyModule.class,
          ResetPasswordViewModel_HiltModules.KeyModule.class,
          ShowProfileViewModel_HiltModules.KeyModule.class,
          SignUpViewModel_HiltModules.KeyModule.class,
          SplashScreenViewModel_HiltModules.KeyModule.class,
          StickyPlayerViewModel_HiltModules.KeyModule.class,
          SubscriptionsViewModel_HiltModules.KeyModule.class,
          VideoViewModel_HiltModules.KeyModule.class,
          WatchListViewModel_HiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * SingletonC installs this module, so each ServiceC is a child of the root.
   */
  @dagger.Module(
      subcomponents = ApplicationClass_HiltComponents.ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * Resolves ServiceComponentBuilder to ServiceC's builder, reached through SingletonC's
     * ServiceComponentManager.ServiceComponentBuilderEntryPoint.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * It has no modules of its own, and it injects MusicService and PlayBackService through their
   * injector interfaces. Beyond its builder's inputs, it draws bindings from SingletonC.
   */
  @Subcomponent
  public abstract static class ServiceC implements MusicService_GeneratedInjector, PlayBackService_GeneratedInjector, ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  @Component(
      modules = {
          AppModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          ApplicationContextModule.class,
          AuthenticationModule.class,
          CommentModule.class,
          DownloadEpisodeWorker_HiltModule.class,
          EpisodesModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          HiltWrapper_WorkerFactoryModule.class,
          RefreshTokenModule.class,
          ServiceModule.class,
          SettingsModule.class,
          SubscriptionModule.class,
          UseCasesModule.class,
          UsersModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements ApplicationClass_GeneratedInjector, WifiStatusReceiver_GeneratedInjector, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent {
  }
}
