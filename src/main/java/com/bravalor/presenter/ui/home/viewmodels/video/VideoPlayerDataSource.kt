/*
 * Defines how to load one keyed remote video into a player with state callbacks, resume it at a
 * position and reload the current item. Most descriptive and flag arguments default to empty
 * strings, false or null.
 */
package com.bravalor.presenter.ui.home.viewmodels.video

import android.net.Uri
import androidx.media3.common.PlaybackException
import com.bravalor.presenter.service.video.VideoSpeed

interface VideoPlayerDataSource {
     /**
      * The state callbacks and the interceptor have no defaults, so every caller passes each one,
      * even if only as null.
      */
     fun addMediaItem(
        key: String? = "",
        url: String,
        displayTitle: String? = "",
        title: String? = "",
        artworkUri: Uri? = null,
        onStart: (() -> Unit)?,
        onReady: ((duration: Long) -> Unit)?,
        onEnd: (() -> Unit)?,
        onBuffering: (() -> Unit)?,
        onIdle: (() -> Unit)?,
        onPlayingChanged: ((Boolean) -> Unit)?,
        onPlayerError: ((PlaybackException) -> Unit)?,
        onResolutionList: ((List<String>?) -> Unit)?,
        enableMediaSource: Boolean? = false,
        cached: Boolean? = false,
        onTrayAgain: (() -> Unit)? = null,
        sessionUrlInterceptor: SessionUrlInterceptor?,
        videoSpeed: VideoSpeed
    )

    fun resumeVideo(position: Long?)

    fun reload()
}
