/*
 * Callback that copies an episode's download state and work id into the video view model when that
 * episode is the one currently loaded.
 */
package com.bravalor.presenter.ui.episodes.screens

import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.ui.home.viewmodels.VideoViewModel

private class UpdateDownloadState(
    private val videoViewModel: VideoViewModel
): (EpisodeModel) -> Unit {
    override fun invoke(episode: EpisodeModel) {
        val currentEpisode = videoViewModel.videoState.value.currentEpisode
        // Updates for any other episode are ignored, so the player's state only tracks downloads
        // of its current episode.
        if (currentEpisode?.id == episode.id) {
            videoViewModel.updateEpisodeDownloadState(episode.downloadState, episode.workId)
        }
    }
}
