/*
 * Defines the navigation destination that shows CommentNotificationScreen. It encodes typed
 * arguments into a route, declares them to the navigation graph, decodes them from a Bundle or
 * SavedStateHandle, and renders the screen. episodeId, commentId and commentNotificationType fill
 * three path segments in that order, and replyId and commentReactId go in the query. The names in
 * route, invoke and arguments must agree, since arguments are matched by name.
 */
package com.bravalor.presenter.ui.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import com.bravalor.presenter.ui.episodes.screens.CommentNotificationScreen
import com.bravalor.presenter.ui.episodes.screens.CommentNotificationType
import com.bravalor.presenter.ui.navtype.commentNotificationTypeEnumNavType
import com.bravalor.utilities.AppState

object CommentNotificationScreenDestination : TypedDestination<CommentNotificationScreenDestination.NavArgs> {
    override val baseRoute: String = "comment_notification_screen"

    /**
     * episodeId, commentId and commentNotificationType are mandatory path arguments; replyId and
     * commentReactId are optional query arguments.
     */
    override val route: String =
        "$baseRoute/{episodeId}/{commentId}/{commentNotificationType}?replyId={replyId}&commentReactId={commentReactId}"

    /**
     * Hands the fields over in invoke's order, with the two optional ids before the notification
     * type, which differs from the route.
     */
    override fun invoke(navArgs: NavArgs): Direction = with(navArgs) {
        invoke(episodeId, commentId, replyId, commentReactId, commentNotificationType)
    }

    /**
     * With episodeId e1, commentId c9 and no reply or reaction, the result holds the serialized
     * e1, c9 and type as path segments, then both query keys with serialized null values.
     */
    operator fun invoke(
        episodeId: String,
        commentId: String,
        replyId: String?,
        commentReactId: String?,
        commentNotificationType: CommentNotificationType
    ): Direction {
        // Both query keys are always appended, whether or not their values are null.
        return Direction(
            baseRoute +
                "/${DestinationsStringNavType.serializeValue("episodeId", episodeId)}" +
                "/${DestinationsStringNavType.serializeValue("commentId", commentId)}" +
                "/${commentNotificationTypeEnumNavType.serializeValue(commentNotificationType)}" +
                "?replyId=${DestinationsStringNavType.serializeValue("replyId", replyId)}" +
                "&commentReactId=${DestinationsStringNavType.serializeValue("commentReactId", commentReactId)}"
        )
    }

    /**
     * Rebuilt on each read. replyId and commentReactId are nullable to match their String? fields,
     * and the other three are required.
     */
    override val arguments: List<NamedNavArgument>
        get() {
            return listOf(
                navArgument(name = "episodeId") {
                    type = DestinationsStringNavType
                },
                navArgument(name = "commentId") {
                    type = DestinationsStringNavType
                },
                navArgument(name = "replyId") {
                    type = DestinationsStringNavType
                    nullable = true
                },
                navArgument(name = "commentReactId") {
                    type = DestinationsStringNavType
                    nullable = true
                },
                navArgument(name = "commentNotificationType") {
                    // The notification type is decoded through its own enum nav type and is
                    // required.
                    type = commentNotificationTypeEnumNavType
                })
        }

    @Composable
    override fun DestinationScope<NavArgs>.Content() {
        // Collects the dependencies this destination can reach. AppState comes from this container
        // and is the screen's only input not taken from the route.
        val dependencyContainer = buildDependencies()
        val args = navArgs
        CommentNotificationScreen(
            episodeId = args.episodeId,
            commentId = args.commentId,
            replyId = args.replyId,
            commentReactId = args.commentReactId,
            initType = args.commentNotificationType,
            appState = dependencyContainer.require<AppState>(),
            navigator = destinationsNavigator
        )
    }

    /**
     * If episodeId, commentId or commentNotificationType comes back null, a RuntimeException
     * naming the key is thrown. An absent replyId or commentReactId stays null.
     */
    override fun argsFrom(bundle: Bundle?): NavArgs {
        return NavArgs(
            episodeId = DestinationsStringNavType.safeGet(bundle, "episodeId")
                ?: throw RuntimeException("'episodeId' argument is mandatory, but was not present!"),
            commentId = DestinationsStringNavType.safeGet(bundle, "commentId")
                ?: throw RuntimeException("'commentId' argument is mandatory, but was not present!"),
            replyId = DestinationsStringNavType.safeGet(bundle, "replyId"),
            commentReactId = DestinationsStringNavType.safeGet(bundle, "commentReactId"),
            commentNotificationType = commentNotificationTypeEnumNavType.safeGet(bundle, "commentNotificationType")
                ?: throw RuntimeException("'commentNotificationType' argument is mandatory, but was not present!")
        )
    }

    /**
     * Same rules as the Bundle version, applied to a SavedStateHandle, so both give equal NavArgs
     * for equal stored values.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle): NavArgs {
        return NavArgs(
            episodeId = DestinationsStringNavType.get(savedStateHandle, "episodeId")
                ?: throw RuntimeException("'episodeId' argument is mandatory, but was not present!"),
            commentId = DestinationsStringNavType.get(savedStateHandle, "commentId")
                ?: throw RuntimeException("'commentId' argument is mandatory, but was not present!"),
            replyId = DestinationsStringNavType.get(savedStateHandle, "replyId"),
            commentReactId = DestinationsStringNavType.get(savedStateHandle, "commentReactId"),
            commentNotificationType = commentNotificationTypeEnumNavType.get(savedStateHandle, "commentNotificationType")
                ?: throw RuntimeException("'commentNotificationType' argument is mandatory, but was not present!")
        )
    }

    /**
     * Field order follows invoke, not the route; only the two reply-related ids are nullable.
     */
    data class NavArgs(
        val episodeId: String,
        val commentId: String,
        val replyId: String?,
        val commentReactId: String?,
        val commentNotificationType: CommentNotificationType
    )
}
