/*
 * Draws the playback controls used in several places: an inline control row for audio or video, a
 * full video overlay, an overlay for a cast session, an overlay for Android Auto, and a looping
 * Lottie animation. Most of these composables take all their state as parameters and only report
 * taps and seeks through callbacks, so the caller owns playback. CastVideoPlayerControls is the
 * exception: it keeps its own remembered state, which two effects fill from the cast media state
 * and the cast connection state. Nullable callbacks are invoked with ?.invoke, so a missing
 * handler turns the tap into a no-op.
 */
package com.bravalor.presenter.ui.home.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.theme.gradient
import com.bravalor.presenter.ui.widget.audio.CustomSeekBar
import com.bravalor.presenter.utils.FlagsUtils
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import com.bravalor.presenter.service.video.VideoSpeed
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.advancedShadow
import com.bravalor.presenter.ui.theme.magenta
import com.bravalor.presenter.ui.widget.video.VideoCastButton
import com.bravalor.presenter.utils.getNonScaledSp
import android.net.Uri
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage
import com.bravalor.presenter.service.cast.CastMediaState
import com.bravalor.presenter.utils.millisecondsToHHMMSS
import com.bravalor.presenter.utils.nonScaledSp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.google.android.gms.cast.framework.CastState

/**
 * The arguments bind in declared order: onPlay, progress 0.5 (half the seek bar), onVolume,
 * onFullScreen, onSettings, then settingsOpened, isPlaying, isVolumeEnable and isFullScreen all
 * false. isAudioPlayer therefore stays true, so the settings, full screen and cast group is never
 * drawn here, and showSettings = true has no visible effect.
 */
@Composable
fun MediaPlayerControlsPreview() {
    // The tenth parameter keeps its default value.
    MediaPlayerControls(
        {},
        0.5f,
        {},
        {},
        {},
        false,
        false,
        false,
        false,
        onSeekBar = {},
        showSettings = true,
    )
}

@Preview
@Composable
fun MediaVideoPlayerControlsPreview() {
    // The overlay below fills its parent with fillMaxSize, so this box sets the preview size: full
    // width and 260dp high.
    Box(modifier = Modifier.fillMaxWidth().height(260.dp)) {
        // All defaults apply: paused, 1x speed, not connected, "00:00/00:00" and an empty seek
        // bar.
        MediaVideoPlayerControls()
    }
}

@Preview
@Composable
fun CastVideoPlayerControlsPreview() {
    // With castMediaState null, the media effect takes its empty branch, and NOT_CONNECTED gives
    // an empty status text, so the play button shows rather than the spinner.
    Box(modifier = Modifier.fillMaxWidth().height(260.dp)) {
        // Only onProgress is passed; every other parameter keeps its default.
        CastVideoPlayerControls(
            onProgress = { },
        )
    }
}

/**
 * Row of playback controls: the play or pause button, the volume button and the
 * seek bar, plus, when not an audio player, the settings, full screen and casting buttons.
 */
@Composable
fun MediaPlayerControls(
    onPlay: () -> Unit,
    progress: Float,
    onVolume: () -> Unit,
    onFullScreen: () -> Unit,
    onSettings: () -> Unit,
    settingsOpened: Boolean,
    isPlaying: Boolean,
    isVolumeEnable: Boolean,
    isFullScreen: Boolean,
    isAudioPlayer: Boolean = true,
    onSeekBar: (Float) -> Unit,
    showSettings: Boolean
) {

    // Weighted boxes split the row. For video out of full screen the weights are 2, 7.5 and 2, so
    // the seek bar gets 7.5 of 11.5, about 65%. In full screen they are 1, 9 and 1, about 82%. An
    // audio player has no third box: 2 and 7.5 give about 79%.
    Row (modifier = Modifier
        .padding(horizontal = 16.dp, vertical = 4.dp)
        .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically) {

        Box(modifier = Modifier
            .weight(if (isFullScreen) 1f else 2f)
        ){
        Row (verticalAlignment = Alignment.Top) {
            // The whole 29dp gradient circle is the tap target for onPlay.
            Box(modifier = Modifier
                    .background(gradient, CircleShape)
                    .size(29.dp)
                    .clickable {
                        onPlay()
                    },
                contentAlignment = Alignment.TopStart
            ) {
                // align(Center) overrides the box's TopStart alignment and centres the 13dp glyph
                // in the 29dp circle. The glyph shows pause while playing and play otherwise.
                Icon(
                    imageVector = ImageVector.vectorResource(
                        id = if (isPlaying)
                            R.drawable.pause
                        else
                            R.drawable.play
                    ),
                    contentDescription ="",
                    modifier = Modifier
                        .size(13.dp)
                        .align(Alignment.Center),
                    tint = Color.White
                )
            }
            Spacer(Modifier.width(12.dp))
            // This box has the same 29dp size as the play button, so both controls line up. The
            // speaker glyph fills the box and swaps on isVolumeEnable.
            Box(
                    modifier = Modifier
                        .background(Color.Transparent)
                        .size(29.dp)
                        .clickable {
                            onVolume()
                        },
                    contentAlignment = Alignment.TopStart
            ) {
                Icon(
                    imageVector = if (isVolumeEnable)
                        ImageVector.vectorResource(R.drawable.ic_speaker)
                    else
                        ImageVector.vectorResource(R.drawable.ic_speaker_simple_x),

                    contentDescription = "",
                    modifier = Modifier
                            .size(29.dp)
                        .align(Alignment.Center),
                    tint = Color.White
                    )
            }
        }
        }

        Box (modifier = Modifier
            .weight(if (isFullScreen) 9f else 7.5f)
            .padding(start = 13.dp, end = 13.dp),
            contentAlignment = Alignment.TopStart){
            // Only the value at the end of a drag or tap goes out, through onValueChangedFinished,
            // and it passes unchanged to onSeekBar. Progress is drawn from the caller's value, so
            // the bar moves only when the caller feeds back a new progress.
            CustomSeekBar(
                progress = progress,
                isRounded = true,
                height = 7.dp,
                onValueChangedFinished = { onSeekBar(it) }
            )
        }


        // The if has no braces, so it guards only the Box expression that follows. Any statement
        // added after that Box would run for audio players too.
        if (!isAudioPlayer)
        Box (
            modifier = Modifier
                .fillMaxWidth()
                .weight(
                    if (isFullScreen) {
                        1f
                    } else 2f
                ),
            contentAlignment = Alignment.TopCenter
        ) {
            Row(verticalAlignment = Alignment.Top) {

                // The trailing spacer sits inside this condition, so hiding the gear leaves no
                // 13dp gap before the full screen button.
                if (showSettings) {
                    Box(modifier = Modifier
                        .size(29.dp)
                        .clickable {
                            onSettings()
                        },
                        contentAlignment = Alignment.TopStart
                        ) {
                        Icon(
                            imageVector = ImageVector.vectorResource(R.drawable.ic_gear),
                            contentDescription = "settings",
                            modifier = Modifier
                                .size(29.dp)
                                .align(Alignment.Center),
                            tint = if (settingsOpened) {
                                // This is Compose's built-in Color.Magenta, not the theme's
                                // magenta that the shadows below use.
                                Color.Magenta
                            } else {
                                Color.White
                            }
                        )
                    }
                    Spacer(Modifier.width(13.dp))
                }

                // The same icon shows in both modes; isFullScreen changes only the weights above,
                // and onFullScreen decides what a tap does.
                Box(
                    modifier = Modifier
                        .size(29.dp)
                        .clickable {
                            onFullScreen()
                        },
                    contentAlignment = Alignment.TopStart
                ) {
                    Icon(
                        imageVector = ImageVector.vectorResource(R.drawable.ic_full_screen_close),
                        contentDescription = "full screen",
                        modifier = Modifier
                            .size(29.dp)
                            .align(Alignment.Center),
                        tint = Color.White
                    )
                }
                // The spacer is inside the flag check, so the gap appears only together with the
                // cast icon.
                if (FlagsUtils.videoScreenCasting) {
                    Spacer(Modifier.width(13.dp))

                    Box(
                        modifier = Modifier
                            .background(Color.Transparent)
                            .size(29.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Icon(
                            imageVector = ImageVector.vectorResource(R.drawable.ic_screencast),
                            contentDescription = "casting",
                            modifier = Modifier
                                .size(29.dp)
                                .align(Alignment.Center),
                            tint = Color.White
                        )
                    }
                }
            }
        }
    }

}

/**
 * A stateless overlay stacked in one Box: a speed and settings row at the top, a centred play
 * button, a time and full screen row at the bottom, and a seek bar. Later children draw over
 * earlier ones, so the seek bar, which also aligns to BottomCenter, lies on top of the 34dp bottom
 * row. Every action callback is nullable and defaults to null.
 */
@Composable
fun MediaVideoPlayerControls(
    progress: Float = 0f,
    showSettings: Boolean = true,
    settingsOpened: Boolean = false,
    progressTime: String = "00:00",
    durationTime: String = "00:00",
    isPlaying: Boolean = false,
    videoSpeed: VideoSpeed = VideoSpeed.SPEED1X,
    castState: Int = CastState.NOT_CONNECTED,
    isFullScreen: Boolean = false,
    animateCasting: Boolean = false,
    onCastingAnimationFinished: () -> Unit = {},
    onSettings: (() -> Unit)? = null,
    onSeekBar: ((Float) -> Unit)? = null,
    onFullScreen: (() -> Unit)? = null,
    onPlay: (() -> Unit)? = null,
    onChangeSpeed: (() -> Unit)? = null,
) {
    // The 50% black scrim dims the video behind all the controls.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0f, 0f, 0f, 0.5f))
    ) {
        Row(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .padding(start = 16.dp, top = 8.dp, end = 16.dp),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The badge text is whatever videoSpeed.toString() returns, so any change to that
            // output shows up here.
            IconButton(
                onClick = { onChangeSpeed?.invoke() },
                modifier = Modifier
                    .size(29.dp)
            ) {
                Box(
                    modifier = Modifier
                        .size(26.dp, 15.dp)
                        .border(
                            width = 1.5.dp,
                            color = Color.White,
                            shape = RoundedCornerShape(3.dp)
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = videoSpeed.toString(),
                        style = BravaLorTypography.caption1.copy(
                            fontSize = getNonScaledSp(8),
                            lineHeight = getNonScaledSp(8)
                        )
                    )
                }
            }

            // The 4dp spacer is inside the condition, so the speed badge ends the row cleanly when
            // settings are hidden.
            if (showSettings) {
                Spacer(modifier = Modifier.width(4.dp))

                Box(
                    modifier = Modifier
                        .size(30.dp, 25.dp)
                        .clickable { onSettings?.invoke() },
                    contentAlignment = Alignment.TopStart
                ) {
                    Icon(
                        imageVector = ImageVector.vectorResource(R.drawable.ic_gear),
                        contentDescription = "settings",
                        modifier = Modifier
                            .size(20.dp)
                            .align(Alignment.Center),
                        tint = if (settingsOpened) Color.Magenta else Color.White
                    )
                }
            }
        }
        // The play button is centred in the whole overlay, independent of the top and bottom rows.
        PlayFloatingButton(
            modifier = Modifier
                .align(Alignment.Center)
                .size(55.dp)
                .advancedShadow(
                    color = magenta,
                    cornersRadius = 999.dp,
                    shadowBlurRadius = 20.dp
                ),
            onClick = { onPlay?.invoke() },
            isPlaying = isPlaying
        )
        // SpaceBetween pushes the time text to the start and the button group to the end.
        Row(
            modifier = Modifier
                .height(34.dp)
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp)
                .align(Alignment.BottomCenter),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {

            // Both strings arrive already formatted from the caller and are joined with a slash,
            // for example "01:05" and "03:20" give "01:05/03:20".
            Text(
                text = "$progressTime/$durationTime",
                style = BravaLorTypography.caption2.copy(
                    fontSize = getNonScaledSp(12)
                )
            )

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The cast button shows only in full screen, and its animation flag and finish
                // callback are passed straight through.
                if (isFullScreen) {
                    Box(
                        modifier = Modifier
                            .height(25.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        VideoCastButton(
                            castState,
                            true,
                            animate = animateCasting,
                            onAnimationFinished = onCastingAnimationFinished
                        )
                    }

                    Spacer(modifier = Modifier.width(6.dp))
                }

                Box(
                    modifier = Modifier
                        .size(30.dp, 25.dp)
                        .clickable { onFullScreen?.invoke() },
                    contentAlignment = Alignment.TopStart
                ) {
                    Icon(
                        imageVector = ImageVector.vectorResource(R.drawable.ic_full_screen_close),
                        contentDescription = "full screen",
                        modifier = Modifier
                            .size(19.dp)
                            .align(Alignment.Center),
                        tint = Color.White
                    )
                }
            }
        }

        // This is declared last, so it draws over the bottom row. It is square-ended and 8dp high,
        // unlike the rounded 7dp bar in the inline row.
        CustomSeekBar(
            modifier = Modifier.align(Alignment.BottomCenter),
            progress = progress,
            isRounded = false,
            height = 8.dp,
            onValueChangedFinished = { onSeekBar?.invoke(it) }
        )
    }
}

// Draws the cast playback overlay (artwork, speed and fullscreen buttons, progress text, seek bar,
// and the play or loading state) and runs the effects that keep those states in step with the cast session.
@Composable
fun CastVideoPlayerControls(
    castState: Int = CastState.NOT_CONNECTED,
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
    // These values survive recomposition while this composable stays on screen. Until an effect
    // writes them, the overlay shows an empty bar, "00:00/00:00", the play button and no status
    // text.
    var progress by remember { mutableFloatStateOf(0f) }
    var progressTime by remember { mutableStateOf("00:00") }
    var durationTime by remember { mutableStateOf("00:00") }
    var isPlaying by remember { mutableStateOf(false) }
    var isLoading by remember { mutableStateOf(false) }
    var connectedTo by remember { mutableStateOf("") }

    // The effect restarts whenever castMediaState changes. Each run maps the new state onto the
    // local flags. Idle and Loading both show the spinner instead of the play button.
    LaunchedEffect(castMediaState) {
        when (castMediaState) {
            is CastMediaState.Idle -> {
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
                // On Finished the bar is filled and the elapsed time jumps to the full duration.
                // durationTime keeps the last value written by a Playing state, or "00:00" if none
                // came.
                isPlaying = false
                isLoading = false
                progress = 1f
                progressTime = castMediaState.duration.millisecondsToHHMMSS()
            }

            is CastMediaState.Playing -> {
                isPlaying = true
                isLoading = false
                // Fraction of the clip played, for example 30000 ms of 120000 ms gives 0.25. A
                // zero or unknown duration gives 0.
                progress = if (castMediaState.duration > 0) castMediaState.progress.toFloat() / castMediaState.duration else 0f
                // Both times are formatted from raw milliseconds by millisecondsToHHMMSS.
                progressTime = castMediaState.progress.millisecondsToHHMMSS()
                durationTime = castMediaState.duration.millisecondsToHHMMSS()
                // The caller gets the raw millisecond position on every Playing update, not the
                // fraction.
                onProgress(castMediaState.progress)
            }

            // A null state leaves every value as it was, so the overlay keeps showing the last
            // known state.
            null -> {}
        }
    }

    // Keyed on castState and deviceName, so a later name change while still connected updates
    // the text.
    LaunchedEffect(castState, deviceName) {
        // Any cast state other than CONNECTED or CONNECTING clears the status text, and in that
        // case isLoading is left untouched.
        connectedTo = when (castState) {
            // connected
            CastState.CONNECTED -> {
                // castMediaState is read as it stands when this effect runs. The effect is not
                // keyed on it, so later media changes reach isLoading only through the first
                // effect.
                isLoading = castMediaState is CastMediaState.Idle || castMediaState is CastMediaState.Loading
                "Playing on $deviceName"
            }
            // connecting
            CastState.CONNECTING -> {
                // Connecting turns the spinner on. Once connected, it follows the current media
                // state, and a later Paused, Finished or Playing media state clears it.
                isLoading = true
                "Connecting"
            }

            else -> ""
        }
    }

    // The scrim is the Box background, so it draws behind every child, and the artwork sits on top
    // of it at 70% alpha.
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
            // This is the same speed badge as in the video overlay, pinned to the top end of a
            // 29dp by 25dp box.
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
        // The status text is pinned to the top centre, while the middle holds either the spinner
        // or the play button.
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
            // While loading, the play button is not composed at all, so onPlay cannot fire until a
            // Paused, Playing or Finished state clears the flag.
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
                // The cast button gets no animation arguments here, so its own defaults apply.
                if (isFullScreen) {
                    Box(modifier = Modifier.size(30.dp, 25.dp)) {
                        VideoCastButton(castState = castState, onPlayer = true)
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
        // The bar shows only local progress, which changes on Playing and Finished states. After a
        // seek it keeps the old position until the next Playing state arrives.
        CustomSeekBar(
            modifier = Modifier.align(Alignment.BottomCenter),
            progress = progress,
            isRounded = false,
            height = 7.dp,
            onValueChangedFinished = { onSeekBar?.invoke(it) },
        )
    }
}

/**
 * A stateless overlay for Android Auto: dimmed artwork, a fixed "Android Auto" label, a centred
 * play button, the time text and a seek bar. It has no speed, settings or full screen controls.
 * Unlike the other overlays, onSeekBar is required, so seeks always reach the caller.
 */
@Composable
fun AndroidAutoVideoControls(
    isPlaying: Boolean = false,
    artworkUri: Uri? = null,
    progress: Float = 0f,
    progressTime: String = "00:00",
    durationTime: String = "00:00",
    onPlay: (() -> Unit)? = null,
    onSeekBar: (seekTo:Float)->Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0f, 0f, 0f, 0.5f))
    ) {
        // This has the same scrim and 70% artwork layering as the cast overlay.
        AsyncImage(
            model = artworkUri,
            contentDescription = "video art work",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
            alpha = 0.7f
        )

        Box(
            modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center
        ) {
            Text(
                "Android Auto", modifier = Modifier
                    .align(alignment = Alignment.TopCenter)
                    .padding(30.dp), style = BravaLorTypography.body
            )

            // The arguments bind in order: modifier, then the onClick lambda, then isPlaying, the
            // same values the other overlays pass by name.
            PlayFloatingButton(
                Modifier
                    .align(Alignment.Center)
                    .size(55.dp)
                    .advancedShadow(magenta, cornersRadius = 999.dp, shadowBlurRadius = 20.dp), {
                    onPlay?.invoke()
                }, isPlaying
            )
        }

        // This row holds only the time text, which SpaceBetween leaves at the start, inset 20dp
        // rather than 16dp.
        Row(
            modifier = Modifier
                .height(30.dp)
                .fillMaxWidth().padding(start = 20.dp, end= 20.dp)
                .align(alignment = Alignment.BottomCenter),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {

            Text(
                "$progressTime/$durationTime",
                style = BravaLorTypography.caption2.copy(
                    fontSize = 12.nonScaledSp
                )
            )

        }

        // Modifier, progress, isRounded = false and a 7dp height bind in order. The trailing
        // lambda takes the seek bar's last parameter and forwards the value to onSeekBar.
        CustomSeekBar(Modifier.align(alignment = Alignment.BottomCenter),progress, false, 7.dp) {
            onSeekBar(it)
        }
    }
}

// A looping ten-second Lottie animation, laid out in two nested boxes and driven by a
// progress state.

@Composable
fun TenSecondsAnimation(raw: Int) {
    // The composition loads from the given raw resource and is null until it has been parsed, so
    // nothing draws before then.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(raw))
    // Int.MAX_VALUE iterations is the value Lottie treats as repeating forever, so the progress
    // loops without stopping.
    val progress by animateLottieCompositionAsState(
        composition = composition,
        iterations = Int.MAX_VALUE
    )
    // Both boxes are fixed at 30dp high and wrap their width, so the animation is centred
    // vertically in a 30dp band.
    Box(
        modifier = Modifier.height(30.dp)
    ) {
        Box(
            modifier = Modifier.height(30.dp)
                .align(Alignment.Center)
        ) {
            // Progress is passed as a lambda, so the changing value is read by the animation
            // itself rather than in this function's body.
            LottieAnimation(
                composition = composition,
                progress = { progress }
            )
        }
    }
}
