/*
 * Holds one snapshot of video playback and player UI state as an immutable data class, so updates
 * build a new instance, for example with copy(), rather than change fields.
 */
package com.bravalor.presenter.ui.home.viewmodels

import androidx.media3.common.Format
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.service.video.VideoSpeed

/**
 * Defaults describe a fresh player that is loading, not playing, at zero progress, showing
 * 00:00:00 at SPEED1X; many flags are nullable despite non-null defaults, so readers must handle
 * null.
 */
data class VideoState(
    val isPlaying: Boolean? = false,
    val isAudioPlaying: Boolean? = false,
    val isVolumeEnable: Boolean? = true,
    val isLoading: Boolean? = true,
    val isFinished: Boolean? = false,
    val isStarted: Boolean?= false,
    val isFullScreen: Boolean? = false,
    val progress: Float? = 0f,
    val rawProgress: Long? = 0,
    val playBackAt: Long = 0L,
    val currentEpisode: EpisodeModel? = null,
    val url: String? = null,
    val selectedVideoFormat: Format? = null,
    val lastIntervalStartsAt: Long? = null,
    val resolutions: List<String>? = emptyList(),
    val enableSavePlaybackState: Boolean? = true,
    val progressTime: String = "00:00:00",
    val durationTime: String = "00:00:00",
    val visibleVideoControls: Boolean = false,
    val connectionError: Boolean = false,
    val videoSpeed : VideoSpeed = VideoSpeed.SPEED1X,
    val animateCasting: Boolean = false,
    val isReady: Boolean = false,
    val isCastActive: Boolean = false
)
