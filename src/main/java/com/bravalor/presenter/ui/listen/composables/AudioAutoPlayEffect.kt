/*
 * Continues playback when the current audio finishes, asking the view model to select audio again
 * only when completion, an available network and the sleep timer all allow it. Network status
 * comes from the hosting activity's connectivity observer.
 */
package com.bravalor.presenter.ui.listen.composables

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext

import com.bravalor.presenter.service.audio.AudioServiceHandler
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel
import com.bravalor.presenter.ui.home.viewmodels.audio.PlayingEpisodeState
import com.bravalor.presenter.utils.network.ConnectionObserverActivity
import com.bravalor.presenter.utils.network.ConnectivityObserver

/**
 * False only when the sleep timer is enabled and has finished; e.g. enabled with finished true
 * gives false, while disabled gives true whatever finished is.
 */
private val PlayingEpisodeState.canAutoPlay: Boolean
    get() = !sleepTimerEnable || !timerFinished


@Composable
fun AudioAutoPlayEffect(
    audioServiceHandler: AudioServiceHandler,
    audioEpisodeState: PlayingEpisodeState,
    audioViewModel: AudioViewModel
) {
    val context = LocalContext.current
    // The cast throws ClassCastException if the composable is hosted outside a
    // ConnectionObserverActivity.
    val connectivityObserver =
        (context as ConnectionObserverActivity).connectivityObserver
    // The initial value is the observer's current status, so the first composition has a status
    // before the flow emits.
    val networkStatus by connectivityObserver.observe()
        .collectAsState(initial = connectivityObserver.connectionStatus)

    // Keyed on the completion flag, so the effect restarts only when that flag changes, not when
    // the network status changes while playback is completed.
    LaunchedEffect(audioServiceHandler.isCompleted()) {
        if (audioServiceHandler.isCompleted() &&
            networkStatus == ConnectivityObserver.NetworkStatus.Available &&
            audioEpisodeState.canAutoPlay
        ) {
            audioViewModel.changeAudioSelected(
                audioEpisodeState.orderPlayer,
                context,
                audioEpisodeState.currentEpisode
            )
        }
    }
}
