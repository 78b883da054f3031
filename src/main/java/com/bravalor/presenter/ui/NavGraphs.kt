/*
 * Declares the app's navigation tree as fixed graph values. There are six nested graphs, and each
 * names a route string, the destination it opens on and the destinations it owns. A root graph
 * opens on HomeListenViewDestination, holds seven top-level destinations and nests all six others.
 * Kotlin initializes an object's properties in declaration order, so each nested graph already
 * exists when root gathers them. SingleModuleExtensions uses root as the default graph when it
 * resolves a back stack entry's destination.
 */
package com.bravalor.presenter.ui

import com.bravalor.presenter.ui.destinations.AuthenticationScreenDestination
import com.bravalor.presenter.ui.destinations.BonusContentDetailScreenDestination
import com.bravalor.presenter.ui.destinations.CommentNotificationScreenDestination
import com.bravalor.presenter.ui.destinations.DownloadsScreenDestination
import com.bravalor.presenter.ui.destinations.HomeListenViewDestination
import com.bravalor.presenter.ui.destinations.IndividualCommentViewDestination
import com.bravalor.presenter.ui.destinations.ListenEpisodeDetailDestination
import com.bravalor.presenter.ui.destinations.ProfileCommentsListDestination
import com.bravalor.presenter.ui.destinations.ProfileLikedEpisodesDestination
import com.bravalor.presenter.ui.destinations.ProfileScreenDestination
import com.bravalor.presenter.ui.destinations.PublicProfileScreenDestination
import com.bravalor.presenter.ui.destinations.ResetPasswordViewDestination
import com.bravalor.presenter.ui.destinations.SearchScreenDestination
import com.bravalor.presenter.ui.destinations.SettingsScreenDestination
import com.bravalor.presenter.ui.destinations.SleepTimerScreenDestination
import com.bravalor.presenter.ui.destinations.StickyPlayerFullScreenDestination
import com.bravalor.presenter.ui.destinations.SubscriptionDetailScreenDestination
import com.bravalor.presenter.ui.destinations.SubscriptionSelectionScreenDestination
import com.bravalor.presenter.ui.destinations.SubscriptionSliderScreenDestination
import com.bravalor.presenter.ui.destinations.WatchEpisodeDetailDestination

/**
 * A singleton, so each graph is built once on first access to NavGraphs, and every caller shares
 * the same instances.
 */
object NavGraphs {

    /**
     * Opens on the selection screen; authentication and password reset are registered in this
     * graph, not in root's own destinations list.
     */
    val subscription = NavGraph(
        route = "subscription",
        startRoute = SubscriptionSelectionScreenDestination,
        destinations = listOf(
            AuthenticationScreenDestination,
            ResetPasswordViewDestination,
            SubscriptionDetailScreenDestination,
            SubscriptionSelectionScreenDestination
        )
    )

    /**
     * Holds one destination, which is also its start, so entering the settings route lands on
     * SettingsScreenDestination.
     */
    val settings = NavGraph(
        route = "settings",
        startRoute = SettingsScreenDestination,
        destinations = listOf(
            SettingsScreenDestination
        )
    )

    /**
     * Groups the public profile with its comment list, single comment and liked-episodes views;
     * each graph's startRoute also appears in its own destinations list, as here.
     */
    val publicProfile = NavGraph(
        route = "public_profile",
        startRoute = PublicProfileScreenDestination,
        destinations = listOf(
            PublicProfileScreenDestination,
            IndividualCommentViewDestination,
            ProfileCommentsListDestination,
            ProfileLikedEpisodesDestination
        )
    )

    /**
     * The sleep timer is registered beside the full-screen player rather than in root.
     */
    val stickyPlayer = NavGraph(
        route = "sticky_player",
        startRoute = StickyPlayerFullScreenDestination,
        destinations = listOf(
            SleepTimerScreenDestination,
            StickyPlayerFullScreenDestination
        )
    )

    /**
     * Watch and listen episode details sit in separate single-destination graphs, each starting on
     * its only screen.
     */
    val episodeWatchDetail = NavGraph(
        route = "episode_watch_detail",
        startRoute = WatchEpisodeDetailDestination,
        destinations = listOf(
            WatchEpisodeDetailDestination
        )
    )

    /**
     * Mirrors episodeWatchDetail for the listen variant; root lists this graph first among its
     * nested graphs.
     */
    val episodeListenDetail = NavGraph(
        route = "episode_listen_detail",
        startRoute = ListenEpisodeDetailDestination,
        destinations = listOf(
            ListenEpisodeDetailDestination
        )
    )

    // Declared last so that the nested graphs are already initialized
    val root = NavGraph(
        route = "root",
        startRoute = HomeListenViewDestination,
        nestedNavGraphs = listOf(
            episodeListenDetail,
            episodeWatchDetail,
            stickyPlayer,
            publicProfile,
            settings,
            subscription
        ),
        destinations = listOf(
            BonusContentDetailScreenDestination,
            CommentNotificationScreenDestination,
            HomeListenViewDestination,
            SearchScreenDestination,
            DownloadsScreenDestination,
            ProfileScreenDestination,
            SubscriptionSliderScreenDestination
        )
    )
}
