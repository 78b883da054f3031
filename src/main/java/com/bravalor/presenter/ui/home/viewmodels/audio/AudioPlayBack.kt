/*
 * Turns the audio service's state stream into updates of the view model's episode state and UI
 * state, and saves playback positions to the backend. playBackState starts one collector in the
 * view model scope. The collector sends each state to a branch, and progress ticks go through
 * calculatePlayBackProgressValue, which updates the progress display, fades the volume and decides
 * when to save or report completion. savePlayBackState shares the view model's playBackStateJob,
 * so only one save runs at a time. The last-interval mark that triggers completion is set when the
 * player reports Ready with a duration.
 */
package com.bravalor.presenter.ui.home.viewmodels.audio

import android.content.Context
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.bravalor.data.base.OperationResult
import com.bravalor.data.datasource.episodes.models.isExpiredTime
import com.bravalor.presenter.service.audio.AudioState
import com.bravalor.presenter.ui.home.toStickyPlayerItem
import com.bravalor.presenter.utils.loggerError
import com.bravalor.presenter.utils.millisecondsToHHMMSS
import com.bravalor.presenter.utils.toTimeLeft
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Holds no state of its own; all reads and writes go through the view model's mEpisodeState,
 * uiState and audioServiceHandler.
 */
class AudioPlayBack (
    val viewModel: AudioViewModel
) : IAudioPlayBack {

    /**
     * Calling this more than once starts another collector, so each state would be handled once
     * per call.
     */
    override fun playBackState(
        onCompleted: () -> Unit,
        onSkipToNext: (Context) -> Unit,
        onSkipToPrevious: (Context) -> Unit,
    ) {
        this.viewModel.viewModelScope.launch {
            // collectLatest cancels the handling of the previous state when a new one arrives; the
            // branches here do not suspend, so each one runs to its end.
            viewModel.audioServiceHandler.audioState.collectLatest { mediaState ->
                when (mediaState) {
                    AudioState.Initial -> viewModel.uiState.value = UIState.Initial

                    is AudioState.Buffering -> calculatePlayBackProgressValue(currentProgress = mediaState.progress, buffering = true, onCompleted = onCompleted)

                    is AudioState.Playing -> {
                        viewModel.updateState(
                            viewModel.mEpisodeState.value.copy(
                                isPlaying = mediaState.isPlaying,
                                isError = false,
                            )
                        )
                        // Pausing saves the position at once instead of waiting for the next
                        // 30-second save point.
                        if (!mediaState.isPlaying) {
                            savePlayBackState(viewModel.audioServiceHandler.getCurrentPosition())
                        }
                    }

                    is AudioState.Progress -> {
                        viewModel.updateState(
                            viewModel.mEpisodeState.value.copy(
                                isCompleted = false,
                                isError = false,
                            )
                        )
                        calculatePlayBackProgressValue(currentProgress = mediaState.progress, onCompleted = onCompleted)
                    }

                    is AudioState.Ready -> {
                        viewModel.updateState(
                            viewModel.mEpisodeState.value.copy(
                                duration = mediaState.duration,
                                isError = false,
                            )
                        )
                        viewModel.uiState.value = UIState.Ready
                        // The last-interval mark depends on the duration, so it is recomputed each
                        // time a Ready state brings one.
                        lastIntervalPlayBackStartsAt(mediaState.duration)
                    }

                    is AudioState.PlayerError -> {
                        // While Android Auto is connected, player errors and skip events are left
                        // alone here.
                        if (!viewModel.appState.autoState.value.isAndroidAutoConnected) {
                            val mediaItem = viewModel.audioServiceHandler.exoPlayer.currentMediaItem
                            val uri = mediaItem?.localConfiguration?.uri
                            val url = uri?.toString()
                            // An expired URL gets the dialog instead of the generic error toast;
                            // in both cases the player is then paused and cleared.
                            if (uri !== null && url !== null && url.isExpiredTime()) {
                                viewModel.showExpiredUrlDialog(visible = true)
                            } else {
                                mediaState.context.toastEpisodeError(ToastError.PLAYER_ERROR)
                            }
                            viewModel.audioServiceHandler.pause()
                            viewModel.audioServiceHandler.clearPlayer()
                        }
                    }

                    is AudioState.Completed -> {
                        onCompleted()
                        // A timer time of zero stops playback at the episode's end: playback
                        // pauses, the volume goes back to full after any fade, and the timer is
                        // marked finished.
                        if (viewModel.mEpisodeState.value.timerData.timerTime == 0L) {
                            viewModel.audioServiceHandler.pause()
                            viewModel.audioServiceHandler.exoPlayer.volume = 1f
                            viewModel.updateState(
                                viewModel.mEpisodeState.value.copy(
                                    isCompleted = true,
                                    timerFinished = true,
                                )
                            )
                        } else {
                            // isCompleted is set before the save below because savePlayBackState
                            // drops a zero position unless the episode is completed.
                            viewModel.updateState(
                                viewModel.mEpisodeState.value.copy(
                                    currentEpisode = viewModel.mEpisodeState.value.currentEpisode?.copy(played = true),
                                    isCompleted = true,
                                )
                            )
                            savePlayBackState(currentProgressMs = 0)
                        }
                    }

                    is AudioState.SkipToNext -> { if (!viewModel.appState.autoState.value.isAndroidAutoConnected) { onSkipToNext(mediaState.context) }  }
                    is AudioState.SkipToPrevious -> { if (!viewModel.appState.autoState.value.isAndroidAutoConnected) { onSkipToPrevious(mediaState.context) } }
                    else -> {}
                }
            }
        }
    }

    override fun calculatePlayBackProgressValue( currentProgress: Long, buffering: Boolean, onCompleted: () -> Unit )
    {
        try {
            // Progress is a fraction of the duration, so 60_000 ms into a 600_000 ms episode gives
            // 0.1.
            val episodeProgress = if (currentProgress > 0) currentProgress.toFloat() / viewModel.mEpisodeState.value.duration.toFloat() else 0f
            viewModel.audioServiceHandler.restoreSeekPosition(progress = currentProgress.toFloat(), duration = viewModel.mEpisodeState.value.duration.toFloat())
            val timeLeft = viewModel.mEpisodeState.value.duration - currentProgress
            viewModel.updateState(
                viewModel.mEpisodeState.value.copy(
                    bufferProgress = currentProgress > 0,
                    progress = episodeProgress,
                    progressString = currentProgress.millisecondsToHHMMSS(),
                    timeLeft = timeLeft.toTimeLeft(),
                )
            )
            // With the stop at the episode's end and fade-out on, the volume falls over its last two minutes.
            if (viewModel.mEpisodeState.value.run { fadeOut && timerData.timerTime == 0L && duration > 0 } && timeLeft in 0 until FADE_OUT_MS) {
                viewModel.audioServiceHandler.exoPlayer.volume = fadeVolume(timeLeft)
            }
            // Buffering ticks only refresh the display; they never save a position or report
            // completion.
            if (buffering.not()) {
                val startPosition = viewModel.mEpisodeState.value.currentEpisode?.startAtPosition() ?: 0L
                // Saves once progress is at least 30 s past the episode's start position, so with
                // a start of 120_000 ms a tick at 150_000 ms saves; a save already running makes
                // later ticks return early.
                if (currentProgress - startPosition >= EPISODE_PLAYBACK_INTERVAL) {
                    savePlayBackState(currentProgressMs = currentProgress)
                }
                // After the last-interval mark, every non-buffering tick calls onCompleted again.
                viewModel.mEpisodeState.value.lastIntervalStartsAt?.let { lastInterval ->
                    if (currentProgress > lastInterval) {
                        onCompleted()
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception is logged and swallowed, so one bad tick does not stop the collector.
            loggerError("AudioManagerImp", "AudioPlayBack Error -> $e")
        }
    }

    override fun lastIntervalPlayBackStartsAt(duration: Long) {
        // The last interval starts at 90% of the duration, but never earlier than five minutes before the end.
        val durationNinetyPercent = (duration * 90) / 100
        // A one-hour episode (3_600_000 ms) has 360_000 ms after its 90% point, so the mark
        // becomes 3_300_000; a 30-minute episode keeps its 90% point of 1_620_000.
        val lastInterval = if ((duration - durationNinetyPercent) > 300_000L) duration - 300_000L else durationNinetyPercent
        viewModel.updateState(viewModel.mEpisodeState.value.copy(lastIntervalStartsAt = lastInterval))
    }

    override fun savePlayBackState(currentProgressMs: Long) {
        // A previous save that is still running blocks a new one.
        val isRunning = (viewModel.playBackStateJob?.isCompleted == false)
        // A zero position is only saved for a completed episode, which resets it to the start.
        if (currentProgressMs.toInt() == 0 && !viewModel.mEpisodeState.value.isCompleted) return
        if (isRunning) return

        // The job is kept on the view model so the next call can see whether this save is still
        // running.
        viewModel.playBackStateJob = viewModel.viewModelScope.launch {
            val episode = viewModel.mEpisodeState.value.currentEpisode ?: return@launch
            // Integer division truncates, so 95_700 ms is stored as 95 s.
            val playedLengthSecs = currentProgressMs / 1000L

            val result = viewModel.savePlayBackEpisodeUseCase.invoke(
                episodeId = episode.id,
                playBackAt = playedLengthSecs,
            )

            when (result) {
                is OperationResult.Success -> {
                    Log.d(
                        "AudioViewModel",
                        "Saved playback state progress :$playedLengthSecs  at: ${currentProgressMs.millisecondsToHHMMSS()}",
                    )

                    // If the user has switched episodes before the save returns, the update stops
                    // here and the new episode's state is left unchanged.
                    val updatedEpisode = viewModel.mEpisodeState.value.currentEpisode
                        ?.takeIf { it.id == episode.id }
                        ?.copy(startAt = playedLengthSecs) ?: return@launch

                    updatedEpisode?.let {
                        val stickyPlayer = it
                            .copy(progress = currentProgressMs.toFloat())
                            .toStickyPlayerItem()

                        // The sticky player item stores progress in milliseconds, while startAt
                        // holds whole seconds.
                        viewModel.stickyPlayerStore.saveItem(
                            item = stickyPlayer
                        )
                    }

                    viewModel.updateState(
                        viewModel.mEpisodeState.value.copy(
                            currentEpisode = updatedEpisode,
                            playBackAt = currentProgressMs,
                        )
                    )
                }

                is OperationResult.Error -> {
                    Log.e("AudioViewModel", "ERROR saving playback state e:${result.exception}")
                }

                else -> Unit
            }
        }
    }

    companion object{
        /**
         * Thirty seconds in milliseconds, the least progress past the start position that triggers
         * a save.
         */
        const val EPISODE_PLAYBACK_INTERVAL = 30_000L
    }

}

private const val TAG = "AudioManagerImp"
