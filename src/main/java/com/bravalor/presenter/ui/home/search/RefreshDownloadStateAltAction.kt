/*
 * Download-state callback that copies the reported episode's downloadState and workId into
 * AudioViewModel, but only for the episode the player currently holds.
 */
package com.bravalor.presenter.ui.home.search

import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel

class RefreshDownloadStateAltAction(
    private val audioViewModel: AudioViewModel
) : (EpisodeModel) -> Unit {
    override fun invoke(episode: EpisodeModel) {
        val currentState = audioViewModel.episodeState.value
        // Matching is by id, so another instance of the same episode still matches; a null current
        // episode never does.
        if (currentState.currentEpisode?.id == episode.id) {
            audioViewModel.updateEpisodeDownloadState(episode.downloadState, episode.workId)
        }
    }
}
