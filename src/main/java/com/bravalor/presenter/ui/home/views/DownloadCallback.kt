package com.bravalor.presenter.ui.home.views

import androidx.compose.runtime.State
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.ui.home.viewmodels.VideoState
import com.bravalor.presenter.ui.home.viewmodels.VideoViewModel

/**
 * Download-started callback of the watch list. Only the episode currently in the video player
 * takes the new download state; updates for other ids are ignored.
 */
internal class DownloadCallback(
    private val videoViewModel: VideoViewModel,
    private val videoState: State<VideoState>,
) : (EpisodeModel) -> Unit {
    override fun invoke(episode: EpisodeModel) {
        if (videoState.value.currentEpisode?.id == episode.id) {
            videoViewModel.updateEpisodeDownloadState(episode.downloadState, episode.workId)
        }
    }
}
