/*
 * Reacts to deep-link events while the screen is at least started, and turns episode links into
 * navigation to an audio or video detail screen. DeepLinkHandler collects DeepLink.state() and
 * sends category links to onMediaCategory and listen-episode links to onPlayEpisode.
 * EpisodeDeepLink supplies onPlayEpisode and builds a minimal EpisodeModel from the type and id.
 * The shared DeepLink.lastContentIdProcessed keeps one episode id from being played twice.
 */
package com.bravalor.presenter.ui.home.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.data.datasource.episodes.models.EpisodeModel.MediaType
import com.bravalor.presenter.service.deeplink.DeepLink
import com.bravalor.presenter.service.deeplink.DeepLinkContent
import com.bravalor.presenter.ui.destinations.ListenEpisodeDetailDestination
import com.bravalor.presenter.ui.destinations.WatchEpisodeDetailDestination
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel
import kotlinx.coroutines.flow.collectLatest

@Composable
fun DeepLinkHandler(
    deepLink: DeepLink,
    onMediaCategory: ((MediaType, String) -> Unit)? = null,
    onPlayEpisode: ((MediaType, String) -> Unit)? = null,
){
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // The Unit key means the effect starts once and is not relaunched on recomposition, so it
    // keeps the callbacks captured at first launch.
    LaunchedEffect(Unit) {
        // Collection stops below STARTED and starts afresh on return; an episode id delivered
        // again after that is dropped by the id check below.
        lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            deepLink.state().collectLatest { event ->
                when (val deepLinkEvent = event.event) {
                    is DeepLinkContent.None, is DeepLinkContent.WatchEpisode, null -> {
                        // Do nothing
                    }
                    is DeepLinkContent.WatchByCategory -> {
                        // A missing id becomes an empty string instead of skipping the call, so
                        // category handlers must accept "".
                        onMediaCategory?.invoke(MediaType.VIDEO, deepLinkEvent.contentId.orEmpty())
                    }
                    is DeepLinkContent.ListenByCategory -> {
                        onMediaCategory?.invoke(MediaType.AUDIO, deepLinkEvent.contentId.orEmpty())
                    }
                    is DeepLinkContent.ListenEpisode -> {
                        // Unlike category links, an episode link with a null id is ignored
                        // entirely.
                        deepLinkEvent.contentId?.let { contentId ->
                            // Only mark the episode as processed once a handler has actually received it
                            if(DeepLink.lastContentIdProcessed != contentId && onPlayEpisode != null) {
                                onPlayEpisode.invoke(deepLinkEvent.type, contentId)
                                // For example, once "42" is stored, later events carrying "42" are
                                // skipped until a different id is processed.
                                DeepLink.lastContentIdProcessed = contentId
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun EpisodeDeepLink(
    deepLink: DeepLink,
    navigator: DestinationsNavigator?,
    audioViewModel: AudioViewModel,
    popUpTo: String? = null
) {
    // The trailing lambda fills onPlayEpisode, and onMediaCategory stays null, so category links
    // do nothing here.
    DeepLinkHandler(deepLink) { type, contentId ->
        val episode = EpisodeModel(
            id = contentId,
            mediaType = type
        )

        // A type that is neither AUDIO nor VIDEO navigates nowhere, yet DeepLinkHandler still
        // records its id as processed.
        if( type == MediaType.AUDIO) {
            navigator?.navigate(
                ListenEpisodeDetailDestination(
                    episode = episode,
                )
            ) {
                // This keeps a second copy of the destination from stacking when it is already on
                // top; popUpTo, when given, pops the back stack down to that route.
                launchSingleTop = true
                popUpTo?.let {
                    popUpTo(it)
                }
            }
        } else if( type == MediaType.VIDEO) {
            // Only the video route releases audio playback first.
            audioViewModel.release()
            // With a null navigator, audio is still released but no navigation happens.
            navigator?.navigate(
                WatchEpisodeDetailDestination(
                    episodeModel = episode,
                )
            ) {
                launchSingleTop = true
                popUpTo?.let {
                    popUpTo(it)
                }
            }
        }
    }
}
