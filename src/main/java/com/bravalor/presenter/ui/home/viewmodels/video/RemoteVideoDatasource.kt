/*
 * Plays one remote stream at a time on a shared ExoPlayer, tracked by a caller-supplied key.
 * addMediaItem stores the key, callbacks and interceptor, calls init to set the source and start
 * playback, and installs one Player.Listener that turns playback states into callbacks. On a
 * player error, or when reload is called, the SessionUrlInterceptor gets a Bundle holding
 * "lastPlayerPosition" and "key". Its answer re-runs init and seeks, on the main thread. Reaching
 * STATE_ENDED clears the key so the same item can be added again.
 */
package com.bravalor.presenter.ui.home.viewmodels.video

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.annotation.OptIn
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsMediaSource
import com.bravalor.presenter.service.video.VideoSpeed
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

const val TAG = "RemoteVideoDatasource"

class RemoteVideoDatasource(
    private val exoPlayer: ExoPlayer?,
    val context: Context
) :
    VideoPlayerDataSource {

    private var lastPlayerPosition = 0L
    private var sessionUrlInterceptor: SessionUrlInterceptor? = null
    private var key: String? = null
    private var totalRetry = 0
    private var videoSpeed: VideoSpeed? = null
    private var playerListener: Player.Listener? = null
    /**
     * Interceptor callbacks are relaunched here so init and seekTo run on the main thread,
     * whatever thread refreshUrl answers on.
     */
    private val mainScope = CoroutineScope(Dispatchers.Main + Job())

    private var enableMediaSource: Boolean? = false
    private var onStart: (() -> Unit)? = {}

    /**
     * The position sent is the one onPlayerError last recorded, which is 0 before any error. The
     * key falls back to an empty string. Unlike the error path, this calls onStart again once the
     * new source is set.
     */
    override fun reload() {
        val option = Bundle().apply {
            putLong("lastPlayerPosition", lastPlayerPosition)
            putString("key", key ?: "")
        }
        sessionUrlInterceptor?.refreshUrl(option, { url, lastPosition ->
            mainScope.launch {
                init(enableMediaSource, url, videoSpeed)
                exoPlayer?.seekTo(lastPosition)
                onStart?.invoke()
            }
        })
    }

    @OptIn(UnstableApi::class)
    override fun addMediaItem(
        key: String?,
        url: String,
        displayTitle: String?,
        title: String?,
        artworkUri: Uri?,
        onStart: (() -> Unit)?,
        onReady: ((duration: Long) -> Unit)?,
        onEnd: (() -> Unit)?,
        onBuffering: (() -> Unit)?,
        onIdle: (() -> Unit)?,
        onPlayingChanged: ((Boolean) -> Unit)?,
        onPlayerError: ((PlaybackException) -> Unit)?,
        onResolutionList: ((List<String>?) -> Unit)?,
        enableMediaSource: Boolean?,
        cached: Boolean?,
        onTrayAgain: (() -> Unit)?,
        sessionUrlInterceptor: SessionUrlInterceptor?,
        videoSpeed: VideoSpeed
    ) {
        // Skip if this key is already loaded
        if (this.key == key) {
            return
        }
        // A null key equals the initial null, so such a call also returns early. The key is stored
        // before the busy check below, so a call made while the player is playing or loading loads
        // nothing, and a repeat with the same key is then skipped.
        this.key = key
        this.enableMediaSource = enableMediaSource
        this.onStart = onStart
        this.sessionUrlInterceptor = sessionUrlInterceptor
        this.videoSpeed = videoSpeed

        exoPlayer?.let {
            // Loading happens only when the player is neither playing nor loading, and only for a
            // non-blank url.
            if (!it.isPlaying && !it.isLoading) {
                if (url.isNotBlank()) {
                    init(enableMediaSource, url, videoSpeed)
                    onStart?.let {
                        it()
                    }
                    // Only one listener is kept: removing the previous one stops an earlier item's
                    // callbacks from firing too.
                    playerListener?.let { old -> exoPlayer.removeListener(old) }
                    val listener = object : Player.Listener {
                        override fun onPlaybackStateChanged(playerState: Int) {
                            super.onPlaybackStateChanged(playerState)
                            Log.i(TAG, "Playback state $playerState")
                            when (playerState) {
                                Player.STATE_IDLE -> onIdle?.let { callback -> callback() }
                                Player.STATE_BUFFERING -> onBuffering?.let { callback ->
                                    callback()
                                }

                                Player.STATE_READY -> {
                                    totalRetry = 0
                                    // Here it is the ExoPlayer, so the duration is the one of the
                                    // item just prepared.
                                    onReady?.let { callback -> callback(it.duration) }
                                }

                                Player.STATE_ENDED -> {
                                    onEnd?.let { callback -> callback() }
                                    // With the key cleared, the same key passes the early-return
                                    // check next time.
                                    this@RemoteVideoDatasource.key = null
                                }
                            }
                        }

                        override fun onIsPlayingChanged(isPlaying: Boolean) {
                            Log.i(TAG, "isPlaying $isPlaying")
                            onPlayingChanged?.let { it(isPlaying) }
                        }

                        override fun onPlayerError(error: PlaybackException) {
                            Log.i(TAG, "error $error")
                            super.onPlayerError(error)
                            // In this object, key, enableMediaSource, videoSpeed and
                            // sessionUrlInterceptor are the addMediaItem parameters captured at
                            // add time, not the fields. The clamped position is also kept for
                            // later reload calls.
                            lastPlayerPosition = exoPlayer.currentPosition.coerceAtLeast(0L)
                            val option = Bundle().apply {
                                putLong("lastPlayerPosition", lastPlayerPosition)
                                putString("key", key ?: "")
                            }
                            sessionUrlInterceptor?.refreshUrl(option, { url, lastPosition ->
                                mainScope.launch {
                                    init(enableMediaSource, url, videoSpeed)
                                    exoPlayer.seekTo(lastPosition)
                                }
                            }) { onTrayAgain?.invoke() }
                        }
                    }
                    playerListener = listener
                    exoPlayer.addListener(listener)
                }
            }
        }
    }

    override fun resumeVideo(position: Long?) {
        exoPlayer?.let {
            // A null, zero or negative position resumes from wherever the player currently stands.
            if (position != null && position > 0) {
                it.seekTo(position)
            }
            it.play()
        }
    }

    @OptIn(UnstableApi::class)
    fun init(enableMediaSource: Boolean?, url: String, videoSpeed: VideoSpeed?) {
        exoPlayer?.let {
            // true wraps the URL in an HLS source over a default HTTP factory. false or null hands
            // a plain MediaItem to the player.
            if (enableMediaSource == true) {
                val dataSourceFactory = DefaultHttpDataSource.Factory()
                val hlsMediaSource = HlsMediaSource
                    .Factory(dataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(url))
                it.setMediaSource(hlsMediaSource)
            } else {
                it.setMediaItem(MediaItem.fromUri(url))
            }
            videoSpeed?.let { speed ->
                it.setPlaybackParameters(PlaybackParameters(speed.speed))
            }
            it.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT
            it.prepare()
            // After prepare, playWhenReady makes playback start by itself once the player reaches
            // READY.
            it.playWhenReady = true
        }
    }
}
