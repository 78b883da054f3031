/*
 * Navigation destination for IndividualCommentView. It builds a route from typed arguments,
 * declares them to the navigation graph, decodes them from a Bundle or SavedStateHandle, and
 * renders the view. Every query key is written even when its value is null. Names must agree
 * across route, invoke and arguments, because arguments are matched by name.
 */
package com.bravalor.presenter.ui.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.DestinationsIntNavType
import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import com.bravalor.presenter.ui.profile.screens.views.publicprofile.IndividualCommentView

/**
 * commentId is a mandatory path argument; the episode fields are optional query arguments.
 * episodeTitle and episodeImageUrl are the composable's episodeName and episodeThumbnail.
 */
object IndividualCommentViewDestination : TypedDestination<IndividualCommentViewDestination.NavArgs> {
    override val baseRoute: String = "individual_comment_view"

    /**
     * Each placeholder name must equal a navArgument name below and a query key written by invoke.
     */
    override val route: String =
        "$baseRoute/{commentId}?episodeId={episodeId}&episodeMediaType={episodeMediaType}" +
            "&episodeTitle={episodeTitle}&episodeImageUrl={episodeImageUrl}"

    /**
     * Passes the fields in the same order invoke declares them.
     */
    override fun invoke(navArgs: NavArgs): Direction = with(navArgs) {
        invoke(commentId, episodeId, episodeMediaType, episodeTitle, episodeImageUrl)
    }

    /**
     * For commentId c1, episodeId 42 and no other fields, the result is baseRoute and the
     * serialized c1, then ?episodeId= with the serialized 42, then three more keys carrying
     * serialized nulls.
     */
    operator fun invoke(
        commentId: String,
        episodeId: Int?,
        episodeMediaType: String?,
        episodeTitle: String?,
        episodeImageUrl: String?
    ): Direction {
        // episodeId is an Int and goes through the Int nav type; the other values go through the
        // string nav type.
        return Direction(
            baseRoute +
                "/${DestinationsStringNavType.serializeValue("commentId", commentId)}" +
                "?episodeId=${DestinationsIntNavType.serializeValue(episodeId)}" +
                "&episodeMediaType=${DestinationsStringNavType.serializeValue("episodeMediaType", episodeMediaType)}" +
                "&episodeTitle=${DestinationsStringNavType.serializeValue("episodeTitle", episodeTitle)}" +
                "&episodeImageUrl=${DestinationsStringNavType.serializeValue("episodeImageUrl", episodeImageUrl)}"
        )
    }

    /**
     * Rebuilt on each read. All four query arguments are nullable, and commentId is not.
     */
    override val arguments: List<NamedNavArgument>
        get() {
            return listOf(
                navArgument(name = "commentId") {
                    type = DestinationsStringNavType
                },
                navArgument(name = "episodeId") {
                    // Nullable to match the Int? episodeId in NavArgs.
                    type = DestinationsIntNavType
                    nullable = true
                },
                navArgument(name = "episodeMediaType") {
                    type = DestinationsStringNavType
                    nullable = true
                },
                navArgument(name = "episodeTitle") {
                    type = DestinationsStringNavType
                    nullable = true
                },
                navArgument(name = "episodeImageUrl") {
                    type = DestinationsStringNavType
                    nullable = true
                })
        }

    @Composable
    override fun DestinationScope<NavArgs>.Content() {
        // Each decoded field is passed to the view without change.
        val args = navArgs
        IndividualCommentView(
            navigator = destinationsNavigator,
            commentId = args.commentId,
            episodeId = args.episodeId,
            episodeMediaType = args.episodeMediaType,
            episodeName = args.episodeTitle,
            episodeThumbnail = args.episodeImageUrl
        )
    }

    /**
     * Only a null commentId throws; every other field may come back null and is kept as null.
     */
    override fun argsFrom(bundle: Bundle?): NavArgs {
        return NavArgs(
            commentId = DestinationsStringNavType.safeGet(bundle, "commentId")
                ?: throw RuntimeException("'commentId' argument is mandatory, but was not present!"),
            episodeId = DestinationsIntNavType.safeGet(bundle, "episodeId"),
            episodeMediaType = DestinationsStringNavType.safeGet(bundle, "episodeMediaType"),
            episodeTitle = DestinationsStringNavType.safeGet(bundle, "episodeTitle"),
            episodeImageUrl = DestinationsStringNavType.safeGet(bundle, "episodeImageUrl")
        )
    }

    /**
     * Applies the Bundle rules to a SavedStateHandle, so both give the same NavArgs for the same
     * stored values.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle): NavArgs {
        return NavArgs(
            commentId = DestinationsStringNavType.get(savedStateHandle, "commentId")
                ?: throw RuntimeException("'commentId' argument is mandatory, but was not present!"),
            episodeId = DestinationsIntNavType.get(savedStateHandle, "episodeId"),
            episodeMediaType = DestinationsStringNavType.get(savedStateHandle, "episodeMediaType"),
            episodeTitle = DestinationsStringNavType.get(savedStateHandle, "episodeTitle"),
            episodeImageUrl = DestinationsStringNavType.get(savedStateHandle, "episodeImageUrl")
        )
    }

    /**
     * commentId is the only non-null field, matching the one required argument.
     */
    data class NavArgs(
        val commentId: String,
        val episodeId: Int?,
        val episodeMediaType: String?,
        val episodeTitle: String?,
        val episodeImageUrl: String?
    )
}
