/*
 * Supplies the home activity's navigation destinations with their dependencies by registering view
 * models and activity-held objects into a Compose Destinations dependency container. Most view
 * models use the activity as their Hilt owner, so every destination receives the same instance.
 * The sticky player and subscription view models are owned by their graph's back stack entry, so
 * they last only while that graph is on the back stack.
 */
package com.bravalor.presenter

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import com.ramcosta.composedestinations.navigation.DependenciesContainerBuilder
import com.ramcosta.composedestinations.navigation.dependency
import com.bravalor.presenter.ui.NavGraphs
import com.bravalor.presenter.ui.episodes.viewmodels.EpisodeDetailViewModel
import com.bravalor.presenter.ui.episodes.viewmodels.comments.CommentsListViewModel
import com.bravalor.presenter.ui.home.viewmodels.HomeScreenViewModel
import com.bravalor.presenter.ui.home.viewmodels.ListenListViewModel
import com.bravalor.presenter.ui.home.viewmodels.VideoViewModel
import com.bravalor.presenter.ui.home.viewmodels.WatchListViewModel
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel
import com.bravalor.presenter.ui.listen.viewmodels.StickyPlayerViewModel
import com.bravalor.presenter.ui.profile.viewmodels.ProfileViewModel
import com.bravalor.presenter.ui.profile.viewmodels.ShowProfileViewModel
import com.bravalor.presenter.ui.subscriptions.viewmodels.SubscriptionsViewModel

internal class HomeActivityDependenciesLambda(private val activity: HomeActivity){

    @Composable
    operator fun invoke(navHost: DependenciesContainerBuilder<*>) {
        with(navHost) {
            // Passing the activity as owner means these view models survive navigation between
            // screens and are shared by all of them.
            dependency(hiltViewModel<VideoViewModel>(activity))
            dependency(hiltViewModel<AudioViewModel>(activity))
            dependency(hiltViewModel<HomeScreenViewModel>(activity))
            dependency(hiltViewModel<ListenListViewModel>(activity))
            dependency(hiltViewModel<ProfileViewModel>(activity))
            dependency(hiltViewModel<ShowProfileViewModel>(activity))
            dependency(hiltViewModel<WatchListViewModel>(activity))
            // Activity-held objects are registered directly, without a view model wrapper.
            dependency(activity.audioServiceHandler)
            dependency(activity.appState)
            dependency(activity.deepLink)
            dependency(activity.episodeSessionUrlInterceptor)
            // Scoped to the sticky player graph's back stack entry
            dependency(NavGraphs.stickyPlayer) {
                // Keyed on the current entry, so the graph lookup repeats only when that entry
                // changes; getBackStackEntry throws if the graph's route is not on the back stack.
                val parentEntry = remember(navBackStackEntry) {
                    navController.getBackStackEntry(NavGraphs.stickyPlayer.route)
                }
                hiltViewModel<StickyPlayerViewModel>(parentEntry)
            }
            dependency(NavGraphs.episodeWatchDetail) {
                // Both episode detail graphs register activity-owned instances, so watch and
                // listen detail screens share the same detail and comments view models.
                dependency(hiltViewModel<EpisodeDetailViewModel>(activity))
                dependency(hiltViewModel<CommentsListViewModel>(activity))
            }
            dependency(NavGraphs.episodeListenDetail) {
                dependency(hiltViewModel<EpisodeDetailViewModel>(activity))
                dependency(hiltViewModel<CommentsListViewModel>(activity))
            }
            // Scoped to the subscription graph's back stack entry
            dependency(NavGraphs.subscription) {
                val parentEntry = remember(navBackStackEntry) {
                    navController.getBackStackEntry(NavGraphs.subscription.route)
                }
                hiltViewModel<SubscriptionsViewModel>(parentEntry)
            }
        }
    }
}
