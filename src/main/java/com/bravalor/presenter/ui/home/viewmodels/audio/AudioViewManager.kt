/*
 * Applies playback-related changes to an AudioViewModel's episode state. It resets the player when
 * the subscription timestamp changes, flips the played flag on the loaded episode, and marks the
 * loaded episode as played through a use case. Each change goes through viewModel.updateState with
 * a copy of mEpisodeState.value, so the whole state object is replaced. markAsFinished keeps its
 * running coroutine in viewModel.markAsCompletedJob so repeated calls do not overlap. On success
 * it updates the local state and also broadcasts the played episode through appState.
 */
package com.bravalor.presenter.ui.home.viewmodels.audio

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.bravalor.data.base.OperationResult
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.utils.collectAsFilterState
import com.bravalor.utilities.AppUIState
import com.bravalor.utilities.EpisodeMarkAsPlayed
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Works directly on the given view model's state.
 */
class AudioViewManager(val viewModel: AudioViewModel) : IAudioViewManager {
    // Releases the player and resets the playing state whenever the subscription changes.
    override fun userSessionObserver() {
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            // collectLatest cancels an unfinished reset block if a new subscriptionUpdatedAt value
            // arrives before it ends.
            viewModel.appState.appFlow.collectAsFilterState { it.subscriptionUpdatedAt }.collectLatest {
                // The Release event reaches onUIEvents before the state is cleared.
                viewModel.onUIEvents(UIEvents.Release)
                viewModel.clearEpisodeChangedFlag()
                viewModel.updateState(
                    viewModel.mEpisodeState.value.copy(
                        showPlayer = false,
                        showDownloadsPlayer = false,
                        currentEpisode = null,
                        duration = 0,
                        progress = 0f,
                        isError = false
                    )
                )
            }
        }
    }
    override fun toggleAudioPlayed(episodeModel: EpisodeModel) {
        // Only acts when the loaded episode has the same id, so a null current episode or a
        // different id leaves the state untouched.
        if (viewModel.mEpisodeState.value
                .currentEpisode?.let { it.id == episodeModel.id } == true
        ) {
            val currentEpisode =
                viewModel.mEpisodeState.value.currentEpisode?.copy(
                    played = episodeModel.played.not()
                )
            viewModel.updateState(
                viewModel.mEpisodeState.value
                    .copy(currentEpisode = currentEpisode)
            )
        }
    }

    override fun markAsFinished() {
        // Returns while an earlier job exists and has not completed, while a null or finished job
        // lets a new request start.
        if (viewModel.markAsCompletedJob != null && viewModel.markAsCompletedJob?.isCompleted != true) return
        if (viewModel.mEpisodeState.value.currentEpisode?.played == true) return
        viewModel.markAsCompletedJob = viewModel.viewModelScope.launch {
            // The episode is read inside the coroutine, so if none is loaded the job ends without
            // calling the use case.
            val episode = viewModel.mEpisodeState.value.currentEpisode ?: return@launch
            val result = viewModel.playedEpisodeUseCase.invoke(episode.id)
            if (result is OperationResult.Error) {
                Log.e("AudioViewModel", "ERROR marking as played:" + result.exception)
                return@launch
            }

            if (result is OperationResult.Success) {
                Log.i("AudioViewModel", "Marked as played")
                // Only a Success whose data is true changes state, while false or null data leaves
                // everything as it was.
                if (result.data == true) {
                    val playedEpisode = episode.copy(played = true)
                    val playingState = viewModel.mEpisodeState.value
                    // The local state is only changed while the same episode is still loaded.
                    if (playingState.currentEpisode?.id == episode.id) {
                        viewModel.updateState(
                            playingState.copy(
                                currentEpisode = playedEpisode
                            )
                        )
                    }
                    // The broadcast episode is the one that was sent, carrying played = true.
                    viewModel.appState.updateAppState(
                        state = AppUIState(
                            episodeMarkAsPlayed = EpisodeMarkAsPlayed(
                                episodeModel = playedEpisode
                            )
                        )
                    )
                }
            }
        }
    }

}
