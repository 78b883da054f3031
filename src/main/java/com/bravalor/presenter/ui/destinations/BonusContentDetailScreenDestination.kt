/*
 * Defines the navigation destination for BonusContentDetailScreen. It writes a route from typed
 * arguments, declares those arguments to the navigation graph, reads them back from a Bundle or a
 * SavedStateHandle, and renders the screen. The route pattern, the invoke builder and the
 * arguments list must agree on names and placement: episodeId, tags and position fill path
 * segments in that order, and origin fills the query.
 */
package com.bravalor.presenter.ui.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.DestinationsIntNavType
import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType
import com.ramcosta.composedestinations.navargs.primitives.arraylist.DestinationsStringArrayListNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import com.bravalor.presenter.ui.episodes.activities.BonusContentDetailScreenActivity
import com.bravalor.presenter.ui.episodes.screens.BonusContentDetailScreen
import com.bravalor.presenter.ui.navtype.oRIGINEnumNavType

object BonusContentDetailScreenDestination : TypedDestination<BonusContentDetailScreenDestination.NavArgs> {
    override val baseRoute: String = "bonus_content_detail_screen"

    /**
     * episodeId, tags and position are mandatory path arguments; origin is an optional query
     * argument.
     */
    override val route: String = "$baseRoute/{episodeId}/{tags}/{position}?origin={origin}"

    /**
     * Passes the fields in invoke's parameter order, with origin before position, which is not the
     * order they take in the route.
     */
    override fun invoke(navArgs: NavArgs): Direction = with(navArgs) {
        invoke(episodeId, tags, origin, position)
    }

    /**
     * For position 3 the result reads baseRoute, then the serialized episodeId, the serialized
     * tags and the serialized 3, then ?origin= with the serialized origin.
     */
    operator fun invoke(
        episodeId: String,
        tags: List<String>,
        origin: BonusContentDetailScreenActivity.ORIGIN?,
        position: Int
    ): Direction {
        // tags is copied into an ArrayList to fit the array-list nav type. The origin key is
        // written even when origin is null.
        return Direction(
            baseRoute +
                "/${DestinationsStringNavType.serializeValue("episodeId", episodeId)}" +
                "/${DestinationsStringArrayListNavType.serializeValue(ArrayList(tags))}" +
                "/${DestinationsIntNavType.serializeValue(position)}" +
                "?origin=${oRIGINEnumNavType.serializeValue(origin)}"
        )
    }

    /**
     * Built fresh on each read. Arguments are matched by name, so this list's order need not
     * follow the route, but each name must equal a placeholder.
     */
    override val arguments: List<NamedNavArgument>
        get() {
            return listOf(
                navArgument(name = "episodeId") {
                    type = DestinationsStringNavType
                },
                navArgument(name = "tags") {
                    type = DestinationsStringArrayListNavType
                },
                navArgument(name = "origin") {
                    type = oRIGINEnumNavType
                    // Declared nullable to match NavArgs.origin, so a null origin survives
                    // decoding.
                    nullable = true
                },
                navArgument(name = "position") {
                    type = DestinationsIntNavType
                })
        }

    @Composable
    override fun DestinationScope<NavArgs>.Content() {
        // Each decoded field goes to the screen unchanged.
        val args = navArgs
        BonusContentDetailScreen(
            navigator = destinationsNavigator,
            episodeId = args.episodeId,
            tags = args.tags,
            origin = args.origin,
            position = args.position
        )
    }

    /**
     * If safeGet returns null for episodeId, tags or position, a RuntimeException naming the key
     * is thrown; a null origin is kept.
     */
    override fun argsFrom(bundle: Bundle?): NavArgs {
        return NavArgs(
            episodeId = DestinationsStringNavType.safeGet(bundle, "episodeId")
                ?: throw RuntimeException("'episodeId' argument is mandatory, but was not present!"),
            tags = DestinationsStringArrayListNavType.safeGet(bundle, "tags")
                ?: throw RuntimeException("'tags' argument is mandatory, but was not present!"),
            origin = oRIGINEnumNavType.safeGet(bundle, "origin"),
            position = DestinationsIntNavType.safeGet(bundle, "position")
                ?: throw RuntimeException("'position' argument is mandatory, but was not present!")
        )
    }

    /**
     * Applies the same rules to a SavedStateHandle, so both sources yield equal NavArgs for equal
     * stored values.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle): NavArgs {
        return NavArgs(
            episodeId = DestinationsStringNavType.get(savedStateHandle, "episodeId")
                ?: throw RuntimeException("'episodeId' argument is mandatory, but was not present!"),
            tags = DestinationsStringArrayListNavType.get(savedStateHandle, "tags")
                ?: throw RuntimeException("'tags' argument is mandatory, but was not present!"),
            origin = oRIGINEnumNavType.get(savedStateHandle, "origin"),
            position = DestinationsIntNavType.get(savedStateHandle, "position")
                ?: throw RuntimeException("'position' argument is mandatory, but was not present!")
        )
    }

    /**
     * Field order matches invoke's parameters, not the route.
     */
    data class NavArgs(
        val episodeId: String,
        val tags: List<String>,
        val origin: BonusContentDetailScreenActivity.ORIGIN?,
        val position: Int
    )
}
