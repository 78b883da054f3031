/*
 * Immutable snapshot of the current episode's playback for the UI. Every field defaults to an idle
 * player with nothing loaded and the player hidden.
 */
package com.bravalor.presenter.ui.home.viewmodels.audio

import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.ui.listen.model.TimerData
import com.bravalor.presenter.ui.listen.model.timerList

/**
 * timerData defaults to the first entry of timerList, so that list must hold at least one element
 * or building a default instance throws.
 */
data class PlayingEpisodeState(
    val showPlayer: Boolean = false,
    val showDownloadsPlayer: Boolean = false,
    val currentEpisode: EpisodeModel? = null,
    val playBackAt: Long = 0L,
    val duration: Long = 0L,
    val progress: Float = 0f,
    val progressString: String = "00:00:00",
    val timeLeft: String = "00:00 left",
    val isPlaying: Boolean = false,
    val isCompleted: Boolean = false,
    val isError: Boolean = false,
    val bufferProgress: Boolean = false,
    val isLoading: Boolean = false,
    val mediaUrl: String = "",
    val lastIntervalStartsAt: Long? = null,
    val timerFinished: Boolean = false,
    val sleepTimerEnable: Boolean = false,
    val fadeOut: Boolean = false,
    val orderPlayer: Boolean = true,
    val expiredPlayBackUrl: Boolean = false,
    val timerData: TimerData = timerList[0]
)
