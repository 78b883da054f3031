/*
 * Wraps an episode download as a no-argument callback: invoking it hands the held episode to the
 * watch-list view model, paired with a DownloadCallback built from the video view model and video
 * state.
 */
package com.bravalor.presenter.ui.home.views

import androidx.compose.runtime.State

import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.ui.home.viewmodels.VideoState
import com.bravalor.presenter.ui.home.viewmodels.VideoViewModel
import com.bravalor.presenter.ui.home.viewmodels.WatchListViewModel

internal class DownloadEpisodeAction(
    private val watchListViewModel: WatchListViewModel,
    private val episode: EpisodeModel,
    private val videoViewModel: VideoViewModel,
    private val videoState: State<VideoState>,
) : () -> Unit {
    override fun invoke() {
        // A new DownloadCallback is built on every invocation, wrapping the same view model and
        // state reference.
        watchListViewModel.download(
            episode,
            DownloadCallback(
                videoViewModel = videoViewModel,
                videoState = videoState
            )
        )
    }
}
