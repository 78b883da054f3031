/*
 * Defines the navigation destination for the episode listening screen. invoke turns three optional
 * values into a Direction whose query keys match the placeholders in route, arguments declares
 * each key's nav type and default, and the two argsFrom overloads read those keys back into
 * NavArgs. Content pairs the decoded NavArgs with view models and services from the dependency
 * container and hands everything to ListenEpisodeDetail. The key names appear in route, invoke,
 * arguments and both argsFrom methods, so renaming one means changing all of them.
 */
package com.bravalor.presenter.ui.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.DestinationsBooleanNavType
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.service.audio.AudioServiceHandler
import com.bravalor.presenter.service.deeplink.DeepLink
import com.bravalor.presenter.ui.episodes.screens.ListenEpisodeDetail
import com.bravalor.presenter.ui.episodes.viewmodels.EpisodeDetailViewModel
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel
import com.bravalor.presenter.ui.navtype.episodeModelNavType
import com.bravalor.utilities.AppState

object ListenEpisodeDetailDestination : TypedDestination<ListenEpisodeDetailDestination.NavArgs> {
    /**
     * Prefix shared by route and every Direction that invoke builds.
     */
    override val baseRoute: String = "listen_episode_detail"

    /**
     * All three arguments are optional query arguments, so the bare base route also matches.
     */
    override val route: String =
        "$baseRoute?autoPlay={autoPlay}&episode={episode}&isAudioDownloaded={isAudioDownloaded}"

    /**
     * Unpacks an existing NavArgs into the operator below, so both entry points serialize
     * identically.
     */
    override fun invoke(navArgs: NavArgs): Direction = with(navArgs) {
        invoke(autoPlay, episode, isAudioDownloaded)
    }

    /**
     * Each value goes through its nav type's serializeValue, in the same key order as route. For
     * example, invoke(autoPlay = true) yields a string beginning "listen_episode_detail?autoPlay="
     * followed by the serialized true, with episode and isAudioDownloaded following at their
     * defaults.
     */
    operator fun invoke(
        autoPlay: Boolean = false,
        episode: EpisodeModel? = null,
        isAudioDownloaded: Boolean = false
    ): Direction {
        return Direction(
            baseRoute +
                "?autoPlay=${DestinationsBooleanNavType.serializeValue(autoPlay)}" +
                "&episode=${episodeModelNavType.serializeValue(episode)}" +
                "&isAudioDownloaded=${DestinationsBooleanNavType.serializeValue(isAudioDownloaded)}"
        )
    }

    /**
     * Rebuilt on every access; a missing query key falls back to the defaultValue set here.
     */
    override val arguments: List<NamedNavArgument>
        get() {
            return listOf(
                navArgument(name = "autoPlay") {
                    type = DestinationsBooleanNavType
                    defaultValue = false
                },
                navArgument(name = "episode") {
                    type = episodeModelNavType
                    defaultValue = null
                    // Required because the default is null: Navigation refuses a null default on a
                    // non-nullable argument.
                    nullable = true
                },
                navArgument(name = "isAudioDownloaded") {
                    type = DestinationsBooleanNavType
                    defaultValue = false
                })
        }

    @Composable
    override fun DestinationScope<NavArgs>.Content() {
        // Each require below looks up one instance by its type in this container.
        val dependencyContainer = buildDependencies()
        val args = navArgs
        ListenEpisodeDetail(
            autoPlay = args.autoPlay,
            navigator = destinationsNavigator,
            episodeModel = args.episode,
            isAudioDownloaded = args.isAudioDownloaded,
            audioViewModel = dependencyContainer.require<AudioViewModel>(),
            episodeDetailViewModel = dependencyContainer.require<EpisodeDetailViewModel>(),
            appState = dependencyContainer.require<AppState>(),
            audioServiceHandler = dependencyContainer.require<AudioServiceHandler>(),
            deepLink = dependencyContainer.require<DeepLink>()
        )
    }

    /**
     * Absent booleans fall back to false, matching the navArgument defaults, and a missing episode
     * stays null; the bundle itself may be null.
     */
    override fun argsFrom(bundle: Bundle?): NavArgs {
        return NavArgs(
            autoPlay = DestinationsBooleanNavType.safeGet(bundle, "autoPlay") ?: false,
            episode = episodeModelNavType.safeGet(bundle, "episode"),
            isAudioDownloaded = DestinationsBooleanNavType.safeGet(bundle, "isAudioDownloaded") ?: false
        )
    }

    /**
     * Reads the same keys with the same fallbacks from a SavedStateHandle, so both sources yield
     * equal NavArgs.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle): NavArgs {
        return NavArgs(
            autoPlay = DestinationsBooleanNavType.get(savedStateHandle, "autoPlay") ?: false,
            episode = episodeModelNavType.get(savedStateHandle, "episode"),
            isAudioDownloaded = DestinationsBooleanNavType.get(savedStateHandle, "isAudioDownloaded") ?: false
        )
    }

    /**
     * Defaults match those in arguments, so NavArgs() describes the bare base route.
     */
    data class NavArgs(
        val autoPlay: Boolean = false,
        val episode: EpisodeModel? = null,
        val isAudioDownloaded: Boolean = false
    )
}
