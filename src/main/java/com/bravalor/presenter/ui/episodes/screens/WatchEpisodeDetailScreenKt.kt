/*
 * Helpers for the episode detail screen: one switches the activity between landscape and portrait,
 * the other starts the episode load and stops audio playback, without waiting for either outcome.
 */
package com.bravalor.presenter.ui.episodes.screens

import android.content.pm.ActivityInfo
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.service.audio.AudioServiceHandler
import com.bravalor.presenter.ui.episodes.viewmodels.EpisodeDetailViewModel
import com.bravalor.presenter.utils.network.ConnectionObserverActivity
import com.bravalor.presenter.utils.network.ConnectivityObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun setFullScreen(
    scope: CoroutineScope,
    activity: ConnectionObserverActivity,
    isFullScreen: Boolean
) {
    // Launched on Dispatchers.Main, so the orientation change runs on the main thread whichever
    // dispatcher the passed scope uses.
    scope.launch(Dispatchers.Main) {
        activity.requestedOrientation = if (isFullScreen) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }
}

// Loads the episode (remote when online, cached otherwise) if it isn't loaded yet, and pauses audio playback.
internal fun initVideo(
    currentEpisode: EpisodeModel?,
    vm: EpisodeDetailViewModel,
    audioHandler: AudioServiceHandler,
    episodeId: EpisodeModel?,
    networkStatus: ConnectivityObserver.NetworkStatus,
) {
    // Fetches only when nothing is loaded yet, so repeated calls don't refetch; a null episodeId
    // skips loading.
    if (episodeId != null && currentEpisode == null) {
        // Any status other than Available falls back to the cache.
        if (networkStatus == ConnectivityObserver.NetworkStatus.Available) {
            vm.fetchEpisode(episodeId)
        } else {
            vm.fetchCachedEpisode(episodeId)
        }
    }
    // Runs whether or not a fetch was started above.
    if (audioHandler.isPlaying()) {
        audioHandler.pause()
    }
}
