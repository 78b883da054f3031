/*
 * Same flow as DownloadEpisodeAction: asks HomeScreenViewModel to download the bound episode, but
 * hands it RefreshDownloadStateAltAction as the callback that forwards download-state changes to
 * AudioViewModel.
 */
package com.bravalor.presenter.ui.home.search

import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.ui.home.viewmodels.HomeScreenViewModel
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel

class DownloadEpisodeAltAction(
    private val homeScreenViewModel: HomeScreenViewModel,
    private val episode: EpisodeModel,
    private val audioViewModel: AudioViewModel
) : () -> Unit {
    override fun invoke() {
        homeScreenViewModel.download(
            episode = episode,
            onUpdateEpisodeDownloadState = RefreshDownloadStateAltAction(audioViewModel)
        )
    }
}
