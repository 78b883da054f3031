/*
 * Maps a navigation-arguments class to the destination that can decode it, so callers get typed
 * arguments from either a SavedStateHandle or a NavBackStackEntry. The reified extension functions
 * capture the requested class and forward to one of the two navArgs overloads. Each overload
 * compares that class against every destination's NavArgs class and calls that destination's
 * argsFrom with the same container. Both overloads list the same ten destinations in the same
 * order, so adding a destination means adding a branch to each.
 */
package com.bravalor.presenter.ui

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavBackStackEntry
import com.bravalor.presenter.ui.destinations.AuthenticationScreenDestination
import com.bravalor.presenter.ui.destinations.BonusContentDetailScreenDestination
import com.bravalor.presenter.ui.destinations.CommentNotificationScreenDestination
import com.bravalor.presenter.ui.destinations.IndividualCommentViewDestination
import com.bravalor.presenter.ui.destinations.ListenEpisodeDetailDestination
import com.bravalor.presenter.ui.destinations.ProfileCommentsListDestination
import com.bravalor.presenter.ui.destinations.ProfileLikedEpisodesDestination
import com.bravalor.presenter.ui.destinations.SubscriptionDetailScreenDestination
import com.bravalor.presenter.ui.destinations.SubscriptionSelectionScreenDestination
import com.bravalor.presenter.ui.destinations.WatchEpisodeDetailDestination

/**
 * Lets a caller write savedStateHandle.navArgs<X>(), where the reified X is the lookup key and the
 * inferred result type.
 */
inline fun <reified T : Any> SavedStateHandle.navArgs() =
    navArgs(T::class.java, this)

/**
 * Performs the same lookup for callers holding a back-stack entry; the receiver type picks the
 * overload.
 */
inline fun <reified T : Any> NavBackStackEntry.navArgs() =
    navArgs(T::class.java, this)

/**
 * Matching uses exact Class equality, so a subclass or any unlisted class falls to the else
 * branch, and error throws IllegalStateException. The unchecked cast to T holds because each
 * branch returns an instance of the class that selected it.
 */
fun <T> navArgs(
    argsClass: Class<T>,
    argsContainer: SavedStateHandle
): T {
    return when (argsClass) {
        AuthenticationScreenDestination.NavArgs::class.java ->
            AuthenticationScreenDestination.argsFrom(argsContainer)
        BonusContentDetailScreenDestination.NavArgs::class.java ->
            BonusContentDetailScreenDestination.argsFrom(argsContainer)
        CommentNotificationScreenDestination.NavArgs::class.java ->
            CommentNotificationScreenDestination.argsFrom(argsContainer)
        ListenEpisodeDetailDestination.NavArgs::class.java ->
            ListenEpisodeDetailDestination.argsFrom(argsContainer)
        WatchEpisodeDetailDestination.NavArgs::class.java ->
            WatchEpisodeDetailDestination.argsFrom(argsContainer)
        IndividualCommentViewDestination.NavArgs::class.java ->
            IndividualCommentViewDestination.argsFrom(argsContainer)
        ProfileCommentsListDestination.NavArgs::class.java ->
            ProfileCommentsListDestination.argsFrom(argsContainer)
        ProfileLikedEpisodesDestination.NavArgs::class.java ->
            ProfileLikedEpisodesDestination.argsFrom(argsContainer)
        SubscriptionDetailScreenDestination.NavArgs::class.java ->
            SubscriptionDetailScreenDestination.argsFrom(argsContainer)
        SubscriptionSelectionScreenDestination.NavArgs::class.java ->
            SubscriptionSelectionScreenDestination.argsFrom(argsContainer)
        else ->
            error("Class $argsClass is not a navigation arguments class!")
    } as T
}

/**
 * Mirrors the SavedStateHandle overload for a NavBackStackEntry. Its branch list must stay in step
 * with that overload, or one container type will throw for a class the other accepts.
 */
fun <T> navArgs(
    argsClass: Class<T>,
    argsContainer: NavBackStackEntry
): T {
    return when (argsClass) {
        AuthenticationScreenDestination.NavArgs::class.java ->
            AuthenticationScreenDestination.argsFrom(argsContainer)
        BonusContentDetailScreenDestination.NavArgs::class.java ->
            BonusContentDetailScreenDestination.argsFrom(argsContainer)
        CommentNotificationScreenDestination.NavArgs::class.java ->
            CommentNotificationScreenDestination.argsFrom(argsContainer)
        ListenEpisodeDetailDestination.NavArgs::class.java ->
            ListenEpisodeDetailDestination.argsFrom(argsContainer)
        WatchEpisodeDetailDestination.NavArgs::class.java ->
            WatchEpisodeDetailDestination.argsFrom(argsContainer)
        IndividualCommentViewDestination.NavArgs::class.java ->
            IndividualCommentViewDestination.argsFrom(argsContainer)
        ProfileCommentsListDestination.NavArgs::class.java ->
            ProfileCommentsListDestination.argsFrom(argsContainer)
        ProfileLikedEpisodesDestination.NavArgs::class.java ->
            ProfileLikedEpisodesDestination.argsFrom(argsContainer)
        SubscriptionDetailScreenDestination.NavArgs::class.java ->
            SubscriptionDetailScreenDestination.argsFrom(argsContainer)
        SubscriptionSelectionScreenDestination.NavArgs::class.java ->
            SubscriptionSelectionScreenDestination.argsFrom(argsContainer)
        else ->
            error("Class $argsClass is not a navigation arguments class!")
    } as T
}
