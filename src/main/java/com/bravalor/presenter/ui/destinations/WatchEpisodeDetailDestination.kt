/*
 * Defines the episode detail destination, whose one optional argument is an EpisodeModel carried
 * in the route's query string. Callers build a Direction by serializing the model with
 * episodeModelNavType. On arrival, the same nav type reads it back from a Bundle or
 * SavedStateHandle into NavArgs. Content then passes that episode, along with view models and
 * services looked up by type, to WatchEpisodeDetail.
 */
package com.bravalor.presenter.ui.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.service.audio.AudioServiceHandler
import com.bravalor.presenter.service.deeplink.DeepLink
import com.bravalor.presenter.ui.episodes.screens.WatchEpisodeDetail
import com.bravalor.presenter.ui.home.viewmodels.VideoViewModel
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel
import com.bravalor.presenter.ui.home.viewmodels.video.SessionUrlInterceptor
import com.bravalor.presenter.ui.navtype.episodeModelNavType
import com.bravalor.utilities.AppState

object WatchEpisodeDetailDestination : TypedDestination<WatchEpisodeDetailDestination.NavArgs> {
    override val baseRoute: String = "watch_episode_detail"
    /**
     * The placeholder name episode must match the navArgument name and the keys read in both
     * argsFrom overloads, or the value will not be found.
     */
    override val route: String = "$baseRoute?episode={episode}"

    /**
     * Delegates to the operator below, so passing NavArgs(ep) and calling with ep directly produce
     * the same route string.
     */
    override fun invoke(navArgs: NavArgs): Direction = invoke(navArgs.episode)

    /**
     * A null model is accepted because the argument below is declared nullable with a null
     * default.
     */
    operator fun invoke(episodeModel: EpisodeModel? = null): Direction {
        val route = "$baseRoute?episode=${episodeModelNavType.serializeValue(episodeModel)}"
        return Direction(route)
    }

    override val arguments: List<NamedNavArgument>
        get() {
            return listOf(
                navArgument(name = "episode") {
                    type = episodeModelNavType
                    defaultValue = null
                    nullable = true
                })
        }

    @Composable
    override fun DestinationScope<NavArgs>.Content() {
        val dependencyContainer = buildDependencies()
        val args = navArgs
        WatchEpisodeDetail(
            navigator = destinationsNavigator,
            model = args.episode,
            audioViewModel = dependencyContainer.require<AudioViewModel>(),
            videoViewModel = dependencyContainer.require<VideoViewModel>(),
            audioServiceHandler = dependencyContainer.require<AudioServiceHandler>(),
            appState = dependencyContainer.require<AppState>(),
            episodeSessionUrlInterceptor = dependencyContainer.require<SessionUrlInterceptor>(),
            deepLink = dependencyContainer.require<DeepLink>()
        )
    }

    /**
     * The Bundle path uses safeGet and the SavedStateHandle path uses get; both read the episode
     * key through the same nav type that serialized it.
     */
    override fun argsFrom(bundle: Bundle?): NavArgs {
        return NavArgs(episode = episodeModelNavType.safeGet(bundle, "episode"))
    }

    override fun argsFrom(savedStateHandle: SavedStateHandle): NavArgs {
        return NavArgs(episode = episodeModelNavType.get(savedStateHandle, "episode"))
    }

    data class NavArgs(val episode: EpisodeModel? = null)
}
