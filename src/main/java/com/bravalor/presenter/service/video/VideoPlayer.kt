/*
 * Declares the playback controls a video player offers over an optional ExoPlayer: play and pause,
 * seeking, forward and backward skips, volume, reload, and periodic progress reporting through
 * callbacks.
 */
package com.bravalor.presenter.service.video

import androidx.media3.exoplayer.ExoPlayer

interface VideoPlayer {
    fun play()

    val exoPlayer: ExoPlayer?

    fun isPlaying(): Boolean

    fun pause()

    fun setProgress(position: Float, onProgress: (Long) -> Unit)

    fun forward(onForward: (Float, Long, Long) -> Unit)

    fun backward(onBackward: (Float, Long, Long) -> Unit)

    fun volume()

    fun reload()

    fun progressPlayBackUpdate(
        lastIntervalStartsAt: Long,
        latestProgress: Long,
        onSavePlayBackState: ((Long) -> Unit)? = null,
        onPlaying: ((Float, Long) -> Unit)? = null,
        onFinished: (() -> Unit)? = null
    )
}
