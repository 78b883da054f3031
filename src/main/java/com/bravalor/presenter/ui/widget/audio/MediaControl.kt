/*
 * Draws a centred row of playback controls for the current audio episode: an order toggle,
 * optional previous/next buttons, 10-second skips, play/pause and an optional sleep-timer
 * selector. Episode data comes from the view model's episodeState flow, collected as Compose
 * state, while remembered local state holds the play icon and the order icon. Order and timer
 * choices go both to the view model and to the caller's callbacks; play and pause go straight to
 * AudioServiceHandler. fetchOrder runs on first composition so that orderPlayer reflects the saved
 * order.
 */
package com.bravalor.presenter.ui.widget.audio

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.collectAsState
import com.bravalor.presenter.R
import com.bravalor.presenter.service.audio.AudioServiceHandler
import com.bravalor.presenter.ui.home.components.PlayFloatingButton
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel
import com.bravalor.presenter.ui.home.viewmodels.audio.UIEvents
import com.bravalor.presenter.ui.listen.model.timerList
import com.bravalor.presenter.ui.theme.magenta
import com.bravalor.presenter.ui.theme.advancedShadow
import com.bravalor.presenter.utils.FlagsUtils

@Composable
fun MediaControl(audioViewModel: AudioViewModel, audioServiceHandler: AudioServiceHandler, onNext: (orderToApply: Boolean) -> Unit, onPrevious: (orderToApply: Boolean) -> Unit, onTimer: (time: Long) -> Unit, onOrder: (orderToApply: Boolean) -> Unit) {

    val audioEpisodeState by audioViewModel.episodeState.collectAsState()
    var currentImage = remember { mutableIntStateOf(R.drawable.ic_order_asc) }

    // Seeded from the handler once, then kept across recompositions and updated only by the effect
    // below and by the play button.
    var isPlaying =
        remember{ mutableStateOf( audioServiceHandler.isPlaying()) }

    val context = LocalContext.current

    // A plain local rather than remembered state, so it is re-read from orderPlayer on every
    // recomposition; the order click flips it so that onOrder and saveOrder both receive the new
    // value in that same click.
    var isAscending = audioEpisodeState.orderPlayer

    // Keyed on a constant, so it runs once each time this composable enters composition.
    LaunchedEffect(true) {
        audioViewModel.fetchOrder()
    }

    LaunchedEffect(audioEpisodeState) {
        // A completed episode always shows as not playing, whatever the handler reports; otherwise
        // the icon follows the handler each time the episode state changes.
        isPlaying.value = if (audioEpisodeState.isCompleted) false else audioServiceHandler.isPlaying()
    }

    // Runs whenever the flag changes, but it only acts when the flag turns true, clearing the
    // timer selection and resetting it.
    LaunchedEffect(audioEpisodeState.timerFinished) {
        if (audioEpisodeState.timerFinished) {
            audioViewModel.setTimerData(null)
            audioViewModel.resetTimer()
        }
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 10.dp), verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        IconButton(onClick = {
            isAscending = !isAscending
            onOrder(isAscending)
            currentImage.intValue = if (currentImage.intValue == R.drawable.ic_order_asc) {
                R.drawable.ic_order_desc
            } else {
                R.drawable.ic_order_asc
            }
            audioViewModel.saveOrder(isAscending)
        }) {
            // Keep the stored icon in sync with the current order
            currentImage.intValue = if (isAscending) {
                R.drawable.ic_order_asc
            } else {
                R.drawable.ic_order_desc
            }
            Icon(
                modifier = Modifier.size(25.dp),
                imageVector = ImageVector.vectorResource(currentImage.intValue),
                contentDescription = "",
                tint = Color.White
            )
        }

        // Feature flags decide which optional buttons exist; the previous button passes the
        // current order so the caller can choose the neighbouring episode.
        if (FlagsUtils.playbackAudioPrevious) {
            IconButton(onClick = {
                onPrevious(isAscending)
            }) {
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.ic_backward32),
                    contentDescription = "",
                    tint = Color.White
                )
            }
        }

        IconButton(onClick = { audioViewModel.onUIEvents(UIEvents.Backward) }) {
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.ic_backward10s),
                contentDescription = "",
                tint = Color.White
            )
        }

        Spacer(modifier = Modifier.width(5.dp))

        PlayFloatingButton(
            modifier = Modifier
                .size(50.dp)
                .advancedShadow(magenta, cornersRadius = 999.dp, shadowBlurRadius = 10.dp),
            onClick = {
                val isRepeated = audioServiceHandler.isCompleted()
                if (isRepeated) {
                    // Restarting a finished episode first shows the play icon, then starts the
                    // same episode again through the view model.
                    isPlaying.value = false
                    audioEpisodeState.currentEpisode?.let {
                        audioViewModel.play(it, context, false)
                    }
                } else {
                    if (audioServiceHandler.isPlaying()) {

                        // The handler receives a callback that restarts the current episode
                        // through the view model; when it calls that callback is up to the
                        // handler.
                        audioServiceHandler.pause{
                            audioEpisodeState.currentEpisode?.let {
                                audioViewModel.play(it, context, false)
                            }
                        }

                        // The icon changes at once, without waiting for the handler to report the
                        // new state.
                        isPlaying.value = false
                    } else {
                        isPlaying.value = true

                        audioServiceHandler.play{
                            audioEpisodeState.currentEpisode?.let {
                                audioViewModel.play(it, context, false)
                            }
                        }
                    }
                }
            },
            isPlaying = isPlaying.value
        )

        IconButton(onClick = { audioViewModel.onUIEvents(UIEvents.Forward) }) {

            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.ic_forward10s),
                contentDescription = "",
                tint = Color.White
            )
        }

        if (FlagsUtils.playbackAudioNext) {
            IconButton(onClick = {
                onNext(isAscending)
            }) {
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.ic_forward32s),
                    contentDescription = "",
                    tint = Color.White
                )
            }
        }

        if (FlagsUtils.playbackAudioTimer) {
            // Cycles to the next entry in timerList. If the current value is not in the list,
            // indexOf gives -1 and the choice falls to index 0; with four entries and the current
            // one at index 3, (3 + 1) % 4 wraps back to 0.
            IconButton(onClick = {
                val currentTime = audioEpisodeState.timerData
                val index = timerList.indexOf(currentTime)
                val nextIndex = (index + 1) % timerList.size
                val timeData = timerList[nextIndex]
                audioViewModel.setTimerData(timeData)
                onTimer(timeData.timerTime)
            }) {
                // The icon comes from the stored timer selection, so it changes as soon as
                // setTimerData updates the episode state.
                Image(
                    painter = painterResource(audioEpisodeState.timerData.timerIcon),
                    contentDescription = "timer"
                )
            }
        }
    }
}
