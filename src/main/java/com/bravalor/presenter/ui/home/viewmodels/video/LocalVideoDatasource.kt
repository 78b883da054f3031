/*
 * Plays video files stored in the app's external Movies directory through an optional ExoPlayer.
 * addMediaItem treats the url as a file name in that directory and builds a progressive
 * file-backed source with display metadata. It then prepares the player, starts playback and
 * attaches one Player.Listener that passes state, playing and error changes to the caller's
 * callbacks. resumeVideo seeks and plays on the same player, and reload does nothing. When the
 * player is null, every method is a no-op.
 */
package com.bravalor.presenter.ui.home.viewmodels.video

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.util.Log
import androidx.annotation.OptIn
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.FileDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import com.bravalor.presenter.service.video.VideoSpeed
import java.io.File

class LocalVideoDatasource(
    private val exoPlayer: ExoPlayer?,
    val context: Context
) : VideoPlayerDataSource {
    /**
     * Holds the listener attached by the last addMediaItem call that found its file, so it can be
     * detached before the next one is added.
     */
    private var playerListener: Player.Listener? = null

    @OptIn(UnstableApi::class)
    override fun addMediaItem(
        key: String?,
        url: String,
        displayTitle: String?,
        title: String?,
        artworkUri: Uri?,
        onStart: (() -> Unit)?,
        onReady: ((Long) -> Unit)?,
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
        exoPlayer?.run {

            // The url is resolved as a path relative to the Movies directory. When that file does
            // not exist, the method returns without changing the player and without calling any
            // callback.
            val file = File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "/$url")
            if(file.exists()) {
                val uri = Uri.fromFile(file)
                val mediaItem = MediaItem.Builder()
                    .setUri(uri)

                    .setMediaMetadata(
                        MediaMetadata.Builder()
                            .setDisplayTitle(displayTitle)
                            .setTitle(title)
                            .setArtworkUri(artworkUri)
                            .build()
                    )
                    .build()

                val fileDataSourceFactory = FileDataSource.Factory()
                val mediaSource = ProgressiveMediaSource.Factory(fileDataSourceFactory)
                    .createMediaSource(mediaItem)

                // The source is set and prepared before playWhenReady, so playback begins once the
                // player reaches STATE_READY. onStart is called synchronously afterwards, before
                // the new listener is attached.
                setMediaSource(mediaSource)
                prepare()
                videoScalingMode=C.VIDEO_SCALING_MODE_SCALE_TO_FIT
                playWhenReady = true

                onStart?.invoke()

                // The previous item's listener is removed, so its callbacks stop firing.
                playerListener?.let { removeListener(it) }
                playerListener = object : Player.Listener {
                    @OptIn(UnstableApi::class)
                    override fun onPlaybackStateChanged(playbackState: Int) {
                        super.onPlaybackStateChanged(playbackState)
                        Log.e("VideoViewModel", playbackState.toString())
                    when (playbackState) {
                        Player.STATE_BUFFERING -> {
                            onBuffering?.invoke()
                        }

                        Player.STATE_READY -> {
                            // duration is the player's current media length in milliseconds, read
                            // at the moment the ready state is reported.
                            onReady?.invoke(duration)
                        }

                        Player.STATE_ENDED -> {
                            onEnd?.invoke()
                        }

                        Player.STATE_IDLE -> {
                            onIdle?.invoke()
                        }
                    }
                }

                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    onPlayingChanged?.invoke(isPlaying)
                }

                override fun onPlayerError(error: PlaybackException) {
                    super.onPlayerError(error)
                    onPlayerError?.invoke(error)
                }
            }.also { addListener(it) }
                // play() repeats the request already made by setting playWhenReady to true.
                play()
            }
        }
    }

    override fun resumeVideo(position: Long?) {
        exoPlayer?.run {
            if (position != null) {
                // Only a positive position triggers a seek. A null or zero position resumes from
                // wherever the player currently is.
                if (position > 0) {
                    seekTo(position)
                }
            }
            play()
        }
    }

    override fun reload() {
        //nothing to do here
    }

}
