package com.bravalor.presenter.ui.home.components

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.bravalor.presenter.R
import com.bravalor.presenter.service.cast.CastMediaState
import com.bravalor.presenter.service.video.VideoSpeed
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.advancedShadow
import com.bravalor.presenter.ui.theme.magenta
import com.bravalor.presenter.ui.widget.audio.CustomSeekBar
import com.bravalor.presenter.ui.widget.video.VideoCastButton
import com.bravalor.presenter.utils.getNonScaledSp
import com.bravalor.presenter.utils.millisecondsToHHMMSS

// Draws the cast playback overlay (artwork, speed and fullscreen buttons, progress text, seek bar,
// and the play or loading state) and runs the effects that keep those states in step with the cast session.
@Composable
fun CastVideoPlayerControls(
    castState: Int = 2,
    castMediaState: CastMediaState? = null,
    artworkUri: Uri? = null,
    deviceName: String? = null,
    videoSpeed: VideoSpeed = VideoSpeed.SPEED1X,
    isFullScreen: Boolean = false,
    onSeekBar: ((Float) -> Unit)? = null,
    onFullScreen: (() -> Unit)? = null,
    onPlay: (() -> Unit)? = null,
    onChangeSpeed: (() -> Unit)? = null,
    onProgress: (Long) -> Unit,
) {
    // These hold until the first Playing state arrives. They survive recomposition but reset if
    // this composable leaves composition.
    var progress by remember { mutableFloatStateOf(0f) }
    var progressTime by remember { mutableStateOf("00:00") }
    var durationTime by remember { mutableStateOf("00:00") }
    var isPlaying by remember { mutableStateOf(false) }
    var isLoading by remember { mutableStateOf(false) }
    var connectedTo by remember { mutableStateOf("") }

    // Keyed on the media state, so each new state restarts the effect. The flags below are set
    // only here and by the castState effect.
    LaunchedEffect(castMediaState) {
        when (castMediaState) {
            is CastMediaState.Idle -> {
                // Idle shows the spinner, not the play button.
                isPlaying = false
                isLoading = true
            }

            is CastMediaState.Loading -> {
                isLoading = true
                isPlaying = false
            }

            is CastMediaState.Paused -> {
                isPlaying = false
                isLoading = false
            }

            is CastMediaState.Finished -> {
                isPlaying = false
                isLoading = false
                // Finished pins the bar at full and shows the duration as elapsed time.
                // durationTime keeps whatever the last Playing state set.
                progress = 1f
                progressTime = millisecondsToHHMMSS(castMediaState.duration)
            }

            is CastMediaState.Playing -> {
                isPlaying = true
                isLoading = false
                // Fraction of the clip played, for example 30000 ms of 120000 ms gives 0.25. A
                // zero duration makes this NaN or Infinity rather than a value in 0..1.
                progress = castMediaState.progress.toFloat() / castMediaState.duration
                progressTime = millisecondsToHHMMSS(castMediaState.progress)
                durationTime = millisecondsToHHMMSS(castMediaState.duration)
                // The position is reported only from Playing states, never from Paused or
                // Finished.
                onProgress(castMediaState.progress)
            }

            // With no media state, every flag, the progress and the time texts keep their last
            // values.
            null -> {}
        }
    }

    // Keyed only on castState, so deviceName is read when the state changes. A later name change
    // while still connected does not update the text.
    LaunchedEffect(castState) {
        connectedTo = when (castState) {
            // connected
            4 -> "Playing on $deviceName"
            // connecting
            3 -> {
                // Connecting turns the spinner on, but leaving that state does not turn it off.
                // Only a later Paused, Finished or Playing media state clears it.
                isLoading = true
                "Connecting"
            }

            else -> ""
        }
    }

    // Children draw in order: the dim background, then the artwork at 70% alpha, then the controls
    // on top.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0f, 0f, 0f, .5f))
    ) {
        AsyncImage(
            model = artworkUri,
            contentDescription = "video art work",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
            alpha = .7f,
        )
        Row(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .padding(start = 16.dp, top = 8.dp, end = 16.dp),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top,
        ) {
            Box(modifier = Modifier.size(29.dp, 25.dp)) {
                IconButton(
                    onClick = { onChangeSpeed?.invoke() },
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .size(30.dp, 25.dp)
                ) {
                    Box(
                        modifier = Modifier
                            .size(26.dp, 15.dp)
                            .border(1.5.dp, Color.White, RoundedCornerShape(3.dp)),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = videoSpeed.toString(),
                            style = BravaLorTypography.caption1.copy(
                                fontSize = 8.getNonScaledSp(),
                                lineHeight = 8.getNonScaledSp()
                            )
                        )
                    }
                }
            }
        }
        Box(
            modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center
        ) {
            Text(
                text = connectedTo,
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(30.dp),
                style = BravaLorTypography.body
            )
            // The spinner takes the play button's place, so play cannot be tapped while loading.
            if (isLoading) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = magenta)
                }
            } else {
                PlayFloatingButton(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(55.dp)
                        .advancedShadow(
                            color = magenta,
                            cornersRadius = 999.dp,
                            shadowBlurRadius = 20.dp,
                        ),
                    isPlaying = isPlaying,
                    onClick = { onPlay?.invoke() }
                )
            }
        }

        Row(
            modifier = Modifier
                .height(30.dp)
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp)
                .align(Alignment.BottomCenter),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = "$progressTime/$durationTime",
                style = BravaLorTypography.caption2.copy(fontSize = 12.getNonScaledSp())
            )
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // The cast button appears here only in fullscreen, placed before the fullscreen
                // toggle.
                if (isFullScreen) {
                    Box(modifier = Modifier.size(30.dp, 25.dp)) {
                        VideoCastButton(castState = castState, isFullScreen = true)
                    }
                    Spacer(modifier = Modifier.width(4.dp))
                }
                Box(
                    modifier = Modifier
                        .size(30.dp, 25.dp)
                        .clickable { onFullScreen?.invoke() }) {
                    Icon(
                        imageVector = ImageVector.vectorResource(id = R.drawable.ic_full_screen_close),
                        contentDescription = "full screen",
                        modifier = Modifier
                            .size(19.dp)
                            .align(Alignment.Center),
                        tint = Color.White
                    )
                }
            }
        }
        // Drawn last, so the seek bar sits on top of the bottom row. It takes its value from the
        // progress state set in the effects above.
        CustomSeekBar(
            modifier = Modifier.align(Alignment.BottomCenter),
            progress = progress,
            isSeekBarPosition = false,
            7.dp,
            onSeekBar = { onSeekBar?.invoke(it) },
        )
    }
}
