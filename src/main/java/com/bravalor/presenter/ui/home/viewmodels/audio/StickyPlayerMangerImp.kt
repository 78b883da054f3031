/*
 * Runs a sleep timer, steps to the next or previous episode and reloads the current episode, all
 * through an AudioViewModel. The timer is a CountDownTimer: in its last FADE_OUT_MS its ticks can
 * lower the player volume with fadeVolume, and when it finishes it pauses playback and marks the
 * timer finished. Stepping hands the skip to the audio service when Android Auto is connected.
 * Otherwise it fetches a neighbour by episode id and category, and loads it only if its id differs
 * from the handler's key. The view model is the only shared state, so each method reads the latest
 * mEpisodeState value and writes back a copy.
 */
package com.bravalor.presenter.ui.home.viewmodels.audio

import android.content.Context
import android.os.CountDownTimer
import androidx.lifecycle.viewModelScope
import com.bravalor.data.base.OperationResult
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.mappers.toEpisodeModel
import com.bravalor.models.PodcastQualityType
import com.bravalor.presenter.service.audio.AudioState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.log

/**
 * Holds no player of its own: every action goes through the given view model, whose scope also
 * bounds the coroutines launched here.
 */
class StickyPlayerMangerImp constructor(val viewModel: AudioViewModel) :
    StickyPlayerManager {

    /**
     * At most one countdown is kept, so it can be cancelled before a new one starts or when a
     * non-positive time is given.
     */
    private var timer: CountDownTimer? = null
    /**
     * A value of -1 means no timer was set.
     */
    private var timerTime: Long = -1
    override fun resetTimer() {
        // Clears both flags in one copy, leaving fadeOut and any running countdown as they are.
        viewModel.mEpisodeState.value = viewModel.mEpisodeState.value.copy(
            timerFinished = false,
            sleepTimerEnable = false
        )
    }

    override fun startTimer(time: Long, fadeOut: Boolean) {
        // Kept so that sleepTimerEnable shows whether a time was given; only -1 reads as disabled,
        // so even 0 counts as enabled.
        timerTime = time
        // A replaced or stopped timer gives back the volume a fade may have lowered.
        viewModel.audioServiceHandler.exoPlayer.volume = 1f
        viewModel.mEpisodeState.value = viewModel.mEpisodeState.value.copy(
            sleepTimerEnable = timerTime != -1L,
            fadeOut = fadeOut
        )
        // A zero or negative time starts nothing and only stops a running timer, e.g.
        // startTimer(-1, false) clears the enabled flag and cancels.
        if (time > 0) {
            viewModel.mEpisodeState.value = viewModel.mEpisodeState.value.copy(
                timerFinished = false
            )
            // A previous sleep timer must not keep running once it is replaced
            timer?.cancel()
            // Counts down the full time in milliseconds; the ticks only drive the fade-out.
            timer = object : CountDownTimer(time, 1000) { // Update interval set to 1 second

                override fun onTick(millisUntilFinished: Long) {
                    // The fade applies only when requested and only inside the final two minutes;
                    // earlier ticks leave the volume at the 1f set above.
                    if (fadeOut && millisUntilFinished < FADE_OUT_MS) {
                        // The percent left is an integer: 60 000 ms gives 50, log base 100 of 50
                        // is about 0.85, so the volume is about 0.15; at 119 000 ms it gives 99
                        // and the volume stays 1.
                        viewModel.audioServiceHandler.exoPlayer.volume = fadeVolume(millisUntilFinished)
                    }
                }

                override fun onFinish() {
                    if (time > 0) {
                        viewModel.audioServiceHandler.pause()
                        // The volume is restored after pausing so that the next play is not left
                        // silent by the fade.
                        viewModel.audioServiceHandler.exoPlayer.volume = 1f
                        viewModel.mEpisodeState.value = viewModel.mEpisodeState.value.copy(
                            timerFinished = true
                        )
                    }
                }
            }

            timer?.start()
        } else {
            timer?.cancel()
        }
    }

    override fun getNextAndPrevious(
        before: String?,
        after: String?,
        categoryId: Int,
        isLowQuality: Boolean,
        context: Context,
        retry: Boolean,
    ) {
        // Runs in viewModelScope, so the request stops if the view model is cleared.
        viewModel.viewModelScope.launch {
            val operationResult =
                viewModel.getNextAndPreviousEpisodeUseCase.invoke(before, after, categoryId)

            if (operationResult is OperationResult.Success) {
                // An empty page that had a cursor is retried without cursors; with no cursor at
                // all it gives up and clears the episode-changed flag.
                if (operationResult.data?.data?.isNotEmpty() == true) {
                    viewModel.audioServiceHandler.pause()
                    var changed = false
                    // If mapping or handling the response throws, nothing is loaded and the player
                    // stays paused.
                    val firstEpisode = try {
                        val episode = operationResult.data?.data?.first()?.toEpisodeModel
                        // Reloads only when the fetched episode differs from the handler's key, so
                        // fetching the playing episode again does not restart it.
                        changed = viewModel.audioServiceHandler.key != episode?.id
                        viewModel.changeEpisodeResponse(operationResult.data, changed)
                        episode
                    } catch (e: Exception) {
                        changed = false
                        null
                    }
                    if (firstEpisode != null) {
                        // ExoPlayer must be used from its application thread, so the media item is
                        // set on Main.
                        withContext(Dispatchers.Main) {
                            if (changed) {
                                viewModel.setMediaItem(
                                    episodeModel = firstEpisode,
                                    onSuccess = {
                                        // Completed episodes restart from the beginning, others resume at their saved position
                                        if (firstEpisode.isCompleted())
                                            viewModel.audioServiceHandler.setProgress(0)
                                        else
                                            viewModel.audioServiceHandler.setProgress(firstEpisode.progress.toLong())
                                    },
                                    context = context
                                )
                            }
                        }
                    }
                } else if (before != null || after != null) {
                    getNextAndPrevious(null, null, categoryId, isLowQuality, context)
                } else {
                    viewModel.clearEpisodeChangedFlag()
                }
            } else if (operationResult is OperationResult.Error) {
                // A failed request is repeated with both cursors null only when retry is set;
                // otherwise the flag is cleared.
                if (retry) {
                    getNextAndPrevious(null, null, categoryId, isLowQuality, context)
                } else {
                    viewModel.clearEpisodeChangedFlag()
                }

            }
        }
    }
    override fun changeUrlQuality(podCastQuality: PodcastQualityType?, context: Context) {
        // Copies the live progress into the current episode so the rebuilt media item resumes at
        // the same position; with no current episode, null is passed on.
        val model = viewModel.mEpisodeState.value.currentEpisode?.copy(
            progress = viewModel.mEpisodeState.value.progress
        )
        viewModel.setMediaItem(
            episodeModel = model,
            context = context
        )
    }

    override fun changeAudioSelected(goToNextAudio: Boolean, context: Context, episode: EpisodeModel?) {
        viewModel.viewModelScope.launch {
            val podCastQuality =  viewModel.playerState.value.podCastQuality
            // Only SQ counts as low quality; a null quality does not.
            val isLowQuality =
                podCastQuality == PodcastQualityType.SQ
            // With Android Auto connected, the service handles the skip itself instead of a fetch.
            if (viewModel.appState.autoState.value.isAndroidAutoConnected) {
                if (goToNextAudio) {
                    viewModel.audioServiceHandler.updateAppState(
                        AudioState.SkipToNext(
                            context
                        )
                    )
                } else {
                    viewModel.audioServiceHandler.updateAppState(
                        AudioState.SkipToPrevious(
                            context
                        )
                    )
                }
            } else {
                if (goToNextAudio) {

                    // The next episode is requested with the current id as the after cursor; a
                    // missing episode sends an empty id and category 0.
                    getNextAndPrevious(
                        null,
                        episode?.id ?: "",
                        episode?.category?.id ?: 0,
                        isLowQuality = isLowQuality,
                        context
                    )
                } else {

                    // The previous episode is requested with the id as the before cursor instead.
                    getNextAndPrevious(
                        episode?.id,
                        null,
                        episode?.category?.id ?: 0,
                        isLowQuality = isLowQuality,
                        context
                    )
                }
            }
        }
    }
}

/**
 * The window before the stop in which ticks fade the volume, and also the 100% base for
 * fadeVolume's percentage.
 */
internal const val FADE_OUT_MS = 120_000L

/**
 * Volume over the last two minutes before a sleep-timer stop: 1 - log base 100 of (100 - percent
 * left), reaching 0 at the stop.
 */
internal fun fadeVolume(millisLeft: Long): Float =
    (1 - log(100.0 - (millisLeft * 100 / FADE_OUT_MS).toInt(), 100.0)).toFloat()
