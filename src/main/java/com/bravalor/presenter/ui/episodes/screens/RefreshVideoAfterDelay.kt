/*
 * Suspending routine that restarts playback for an episode. It releases the audio view model and
 * pauses video, waits briefly, turns off cached progress, and then calls initVideo with the
 * current network status. It must be called from a coroutine because delay suspends.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.service.audio.AudioServiceHandler
import com.bravalor.presenter.ui.episodes.viewmodels.EpisodeDetailViewModel
import com.bravalor.presenter.ui.home.viewmodels.VideoViewModel
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel
import com.bravalor.presenter.utils.network.ConnectivityObserver

import kotlinx.coroutines.delay

private suspend fun refreshVideoAfterDelay(
    audioViewModel: AudioViewModel,
    videoViewModel: VideoViewModel,
    episode: EpisodeModel,
    useCachedProgress: MutableState<Boolean>,
    connectionStatus: State<ConnectivityObserver.NetworkStatus>,
    episodeModel: EpisodeModel,
    episodeDetailViewModel: EpisodeDetailViewModel,
    audioServiceHandler: AudioServiceHandler
) {
    audioViewModel.release()
    videoViewModel.pause()

    // Waits 300 ms after stopping playback before re-initialising; this suspends the coroutine
    // rather than blocking the thread.
    delay(300)
    // The flag is cleared before initVideo runs, so anything reading it during the restart sees
    // false.
    useCachedProgress.value = false
    // connectionStatus is read once here, so initVideo gets the network status at this moment and
    // not later changes.
    initVideo(
        episodeModel,
        episodeDetailViewModel,
        audioServiceHandler,
        episode,
        connectionStatus.value
    )
}
