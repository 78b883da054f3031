/*
 * Renders an episode player in Jetpack Compose that switches between a local video surface, a
 * remote view for cast playback, an Android Auto audio view and a compact audio control bar.
 * MediaPlayerView collects state from VideoViewModel (video state and cast media state) and from
 * AudioViewModel (episode state and Android Auto state). Its LaunchedEffect blocks react to full
 * screen, cast and Auto changes by showing controls, pausing, handing off to cast, or moving the
 * current episode to the audio player. VideoView binds a media3 PlayerView to the view model's
 * ExoPlayer and unbinds it on dispose, and VideoConnectionError offers a retry that calls reload.
 */
package com.bravalor.presenter.ui.episodes.composables

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.bravalor.presenter.ui.home.components.AndroidAutoVideoControls
import com.bravalor.presenter.ui.home.components.CastVideoPlayerControls
import com.bravalor.presenter.ui.home.components.MediaVideoPlayerControls
import com.bravalor.presenter.ui.home.components.MediaPlayerControls
import com.bravalor.presenter.ui.home.components.TenSecondsAnimation
import com.bravalor.presenter.ui.home.viewmodels.VideoState
import com.bravalor.presenter.ui.home.viewmodels.VideoViewModel
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel
import com.bravalor.presenter.ui.home.viewmodels.audio.UIEvents
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.magenta
import com.bravalor.presenter.utils.getNonScaledSp
import com.google.android.gms.cast.framework.CastState
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds

/**
 * Builds the whole player for the episode identified by key. isAudioPlayer picks the compact
 * layout, and castState is an Int compared against the CastState constants. Playback state is read
 * from the two view models, while the callbacks hand layout decisions such as full screen,
 * settings and casting back to the caller.
 */
@Composable
fun MediaPlayerView(
    key: String,
    onFullScreen: (Boolean) -> Unit,
    onSettings: () -> Unit,
    onSpeedSettings: () -> Unit,
    videoViewModel: VideoViewModel,
    audioViewModel: AudioViewModel,
    onPlay: () -> Unit,
    onCast: () -> Unit,
    onVolume: () -> Unit = {},
    isFullScreen: Boolean,
    settingsOpened: Boolean,
    isAudioPlayer: Boolean = false,
    castState: Int
) {
    val context = LocalContext.current

    val videoState = videoViewModel.videoState.collectAsState()
    val mediaState = videoViewModel.castManager.mediaState.collectAsState()
    val episodeState = audioViewModel.episodeState.collectAsState()
    val appState = audioViewModel.appState
    val autoState = appState.autoState.collectAsState()
    // A null flag in the video state counts as false here, so controls show as paused and muted
    // until the view model reports otherwise.
    val volumeEnable = videoState.value.isVolumeEnable ?: false
    val isPlaying = videoState.value.isPlaying ?: false
    val connectionError = videoState.value.connectionError
    val episodeModel = videoState.value.currentEpisode
    // True when the view model's current episode id or URL equals key, for example key "abc" with
    // currentEpisode.id "abc". It is recomputed only when episodeModel changes, so a URL change
    // alone does not update it, and it survives configuration changes. When false, progress is
    // shown as 0 and the video surface is not attached.
    val episodePlayed = rememberSaveable(episodeModel) {
        videoState.value.currentEpisode?.id == key || videoState.value.url == key
    }

    // These flags drive the rewind and forward overlays; the effects inside those overlays reset
    // them after one second.
    var showBackwardAnim by remember {
        mutableStateOf(false)
    }
    var showForwardAnim by remember {
        mutableStateOf(false)
    }

    val lifecycleOwner = LocalLifecycleOwner.current

    // Entering full screen forces the controls visible; leaving full screen changes nothing here.
    LaunchedEffect(isFullScreen) {
        if (isFullScreen)
            videoViewModel.showHideVideoControls(true)
    }

    // Runs only when castState changes. Values without a branch, such as
    // CastState.NO_DEVICES_AVAILABLE, do nothing.
    LaunchedEffect(castState) {
        when (castState) {
            CastState.NOT_CONNECTED -> videoViewModel.showHideVideoControls(true)
            CastState.CONNECTING -> videoViewModel.pause()
            CastState.CONNECTED -> onCast()
        }
    }

    // Keyed on both the Auto connection and the current episode, so switching episodes while
    // connected starts audio for the new one. While not connected, the audio player is paused on
    // first composition and whenever either key changes.
    LaunchedEffect(autoState.value.isAndroidAutoConnected, videoState.value.currentEpisode) {
        if (autoState.value.isAndroidAutoConnected) {
            playAsAudioOnly(videoState, videoViewModel, audioViewModel, context)
        } else {
            audioViewModel.pause()
        }
    }

    if (!isAudioPlayer) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Color.Black
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // The error panel replaces only the surface and the spinner; the overlays below are
            // still composed on top of it.
            if (connectionError) {
                VideoConnectionError(
                    onTrayAgain = { videoViewModel.reload() }
                )
            } else {
                // The player surface is attached only for the matching episode, for
                // CastState.NOT_CONNECTED, and without Android Auto. In every other case the black
                // background shows under the overlays.
                if (episodePlayed && castState == CastState.NOT_CONNECTED && !autoState.value.isAndroidAutoConnected) {
                    VideoView(videoViewModel = videoViewModel) {
                        // A tap on the surface shows the controls unless loading; a null isLoading
                        // counts as not loading.
                        if (videoState.value.isLoading != true)
                            videoViewModel.showHideVideoControls(true)
                    }
                }

                // The spinner appears only when isLoading is exactly true, so a null value shows
                // nothing.
                if (videoState.value.isLoading == true) {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator(
                            color = magenta
                        )
                    }
                }
            }

            // Overlays are picked in priority order: Android Auto, then cast
            // (CastState.CONNECTING or CONNECTED), then local controls. Only one is ever shown.
            if (autoState.value.isAndroidAutoConnected) {
                // Playback flag, artwork and progress come from the audio player's episode state,
                // but the duration text comes from the video state. Play restarts the audio
                // episode rather than the video.
                AndroidAutoVideoControls(
                    isPlaying = episodeState.value.isPlaying,
                    artworkUri = episodeState.value.currentEpisode?.artworkUri,
                    progress = episodeState.value.progress,
                    progressTime = episodeState.value.progressString,
                    durationTime = videoState.value.durationTime,
                    onPlay = {
                        episodeState.value.currentEpisode?.let {
                            audioViewModel.play(it, context, false)
                        }
                    },
                    onSeekBar = {
                        audioViewModel.onUIEvents(UIEvents.SeekTo(it))
                    }
                )
            } else if (castState == CastState.CONNECTED || castState == CastState.CONNECTING) {
                val artworkUri = videoViewModel.castManager.mediaInfo?.artworkUri
                val deviceName = videoViewModel.castManager.deviceName
                val castMediaState = mediaState.value
                // Seeking and play/pause go straight to the cast manager, while progress updates
                // are passed back through the view model.
                CastVideoPlayerControls(
                    castState = castState,
                    castMediaState = castMediaState,
                    artworkUri = artworkUri,
                    deviceName = deviceName,
                    videoSpeed = videoState.value.videoSpeed,
                    isFullScreen = isFullScreen,
                    onProgress = {
                        videoViewModel.castProgress(it)
                    },
                    onSeekBar = {
                        videoViewModel.castManager.seekToPosition(it)
                    },
                    onFullScreen = {
                        onFullScreen(!isFullScreen)
                    },
                    onPlay = {
                        videoViewModel.castManager.togglePlay()
                    },
                    onChangeSpeed = onSpeedSettings
                )
            } else if (videoState.value.visibleVideoControls
                && videoState.value.isLoading == false) {
                // Local controls need visibleVideoControls and isLoading exactly false, so a null
                // isLoading keeps them hidden. The settings button appears only when at least one
                // resolution is known.
                MediaVideoPlayerControls(
                    progress = if (episodePlayed) videoState.value.progress ?: 0.0f else 0.0f,
                    showSettings = !videoState.value.resolutions.isNullOrEmpty(),
                    settingsOpened = settingsOpened,
                    progressTime = videoState.value.progressTime,
                    durationTime = videoState.value.durationTime,
                    isPlaying = isPlaying,
                    videoSpeed = videoState.value.videoSpeed,
                    castState = castState,
                    isFullScreen = isFullScreen,
                    animateCasting = videoState.value.animateCasting,
                    onCastingAnimationFinished = {
                        videoViewModel.castButtonDidAnimate()
                    },
                    onSettings = {
                        onSettings()
                    },
                    onSeekBar = {
                        videoViewModel.setProgress(it)
                    },
                    onFullScreen = {
                        onFullScreen(!isFullScreen)
                    },
                    onPlay = onPlay,
                    onChangeSpeed = onSpeedSettings,
                )
                // Auto-hide timer. The effect starts when the controls enter composition while
                // playing and is cancelled if they leave. It hides them after 3 s, or after 9.5 s
                // in total when the cast button animation is pending. Being keyed on Unit, it does
                // not restart on recomposition, but a pause followed by play removes it and adds
                // it again, so the timer starts over.
                if (isPlaying) {
                    LaunchedEffect(Unit) {
                        delay(3.seconds)
                        if (videoState.value.animateCasting) delay(6.5.seconds)
                        videoViewModel.showHideVideoControls(false)
                    }
                }
            }
            // Left tap zone covering 45% of the width and 90% of the height. Composed after the
            // controls, it lies above them in z-order. A double tap seeks back through the
            // ExoPlayer if one exists, and a single tap shows the controls unless loading.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .fillMaxHeight(0.9f)
                    .fillMaxWidth(0.45f)
                    .pointerInput(Unit) {
                        detectTapGestures(
                            onDoubleTap = {
                                videoViewModel.exoPlayer?.seekBack()
                                showBackwardAnim = true
                            },
                            onTap = {
                                if (videoState.value.isLoading != true)
                                    videoViewModel.showHideVideoControls(true)
                            }
                        )
                    },
                contentAlignment = Alignment.Center
            ) {
                // The effect starts when the flag turns true and clears it after one second, which
                // also removes the effect. Another double tap within that second leaves the flag
                // true and does not restart the timer, so the overlay hides one second after the
                // first tap.
                if (showBackwardAnim) {
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        TenSecondsAnimation(com.bravalor.presenter.R.raw.rewind)
                        Text(
                            modifier = Modifier,
                            text = "10 seconds",
                            color = Color.White,
                            style = BravaLorTypography.caption2
                        )
                    }
                    LaunchedEffect(Unit) {
                        delay(1.seconds)
                        showBackwardAnim = false
                    }
                }
            }
            // The right tap zone mirrors the left one but covers only 70% of the height.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .fillMaxHeight(0.7f)
                    .fillMaxWidth(0.45f)
                    .pointerInput(Unit) {
                        detectTapGestures(
                            onDoubleTap = {
                                videoViewModel.exoPlayer?.seekForward()
                                showForwardAnim = true
                            },
                            onTap = {
                                if (videoState.value.isLoading != true)
                                    videoViewModel.showHideVideoControls(true)
                            }
                        )
                    },
                contentAlignment = Alignment.Center
            ) {
                if (showForwardAnim) {
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        TenSecondsAnimation(com.bravalor.presenter.R.raw.forward)
                        Text(
                            modifier = Modifier,
                            text = "10 seconds",
                            color = Color.White,
                            style = BravaLorTypography.caption2
                        )
                    }
                    LaunchedEffect(Unit) {
                        delay(1.seconds)
                        showForwardAnim = false
                    }
                }
            }
        }
    } else {
        // The compact layout has a transparent background, with no video surface and no tap zones.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Color.Transparent
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // Arguments are positional. Progress comes from the audio player when Auto is
            // connected, otherwise from the video state or 0, and it is 0 when this view's episode
            // is not the current one. The playing flag is likewise taken from the audio player
            // under Auto.
            MediaPlayerControls(
                onPlay,
                if (episodePlayed) {
                    if (autoState.value.isAndroidAutoConnected)
                        episodeState.value.progress
                    else
                        videoState.value.progress ?: 0.0f
                } else 0.0f,
                onVolume,
                {
                    onFullScreen(!isFullScreen)
                },
                {
                    onSettings()
                },
                settingsOpened,
                if (autoState.value.isAndroidAutoConnected) episodeState.value.isPlaying else isPlaying,
                volumeEnable,
                isFullScreen,
                true,
                {
                    videoViewModel.setProgress(it)
                },
                false
            )
        }
    }
}


/**
 * Moves playback of the current video episode to the audio player. The video is paused first so
 * the two players do not sound at once. Nothing happens when there is no current episode.
 */
private fun playAsAudioOnly(
    videoState: State<VideoState>,
    videoViewModel: VideoViewModel,
    audioViewModel: AudioViewModel,
    context: Context
) {
    val currentEpisode = videoState.value.currentEpisode
    if (currentEpisode != null) {
        videoViewModel.pause()
        audioViewModel.play(
            currentEpisode,
            context,
            cached = false,
            playPause = false
        )
    }
}

/**
 * Hosts a media3 PlayerView inside Compose and forwards clicks on it to onClick.
 */
@Composable
fun VideoView(
    videoViewModel: VideoViewModel,
    onClick: () -> Unit
) {
    // Keeps the created view so the dispose block can reach it after the view leaves composition.
    val playerView = remember { mutableStateOf<PlayerView?>(null) }
    // On leaving composition the player is detached from the view and the reference is dropped, so
    // the ExoPlayer is not left bound to a detached view.
    DisposableEffect(Unit) {
        onDispose {
            playerView.value?.player = null
            playerView.value = null
        }
    }
    AndroidView(
        modifier = Modifier
            .fillMaxSize()
            .clickable {
                onClick()
            },
        factory = { ctx ->
            PlayerView(ctx).apply {
                this.resizeMode =
                    AspectRatioFrameLayout.RESIZE_MODE_FIT
                this.player = videoViewModel.exoPlayer
                this.layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                // The built-in controller is turned off because the Compose overlays in
                // MediaPlayerView supply all the controls.
                this.useController = false
                this.controllerHideOnTouch = true
            }.also { playerView.value = it }
        }
    )
}

/**
 * Full-size error panel with a retry link; onTrayAgain is invoked when the user taps "Try again".
 */
@Composable
fun VideoConnectionError(
    onTrayAgain: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Color.DarkGray
            ),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                imageVector = ImageVector.vectorResource(com.bravalor.presenter.R.drawable.ic_error),
                contentDescription = "error",
                modifier = Modifier.size(30.dp),
                tint = Color.White
            )
            Spacer(modifier = Modifier.height(15.dp))
            Text(
                text = "It seems there is a problem reproducing this episode",
                color = Color.White,
                style = BravaLorTypography.subheadline.copy(
                    fontSize = getNonScaledSp(14),
                    fontWeight = FontWeight.Bold
                )
            )
            Spacer(modifier = Modifier.height(5.dp))
            // The padding comes after clickable in the modifier chain, so the tappable area
            // includes the padding around the text.
            Text(
                text = "Try again",
                modifier = Modifier
                    .clickable { onTrayAgain() }
                    .padding(horizontal = 30.dp, vertical = 10.dp),
                color = Color.White,
                style = BravaLorTypography.subheadline.copy(
                    fontSize = getNonScaledSp(14),
                    fontWeight = FontWeight.Bold,
                    textDecoration = TextDecoration.Underline
                )
            )
        }
    }
}
