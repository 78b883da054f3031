/*
 * Starts a download of the bound episode through HomeScreenViewModel, passing a
 * RefreshDownloadStateAction so download-state updates reach AudioViewModel only while this
 * episode is the one the player holds.
 */
package com.bravalor.presenter.ui.home.search

import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.ui.home.viewmodels.HomeScreenViewModel
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel

class DownloadEpisodeAction(
    private val homeScreenViewModel: HomeScreenViewModel,
    private val episode: EpisodeModel,
    private val audioViewModel: AudioViewModel
) : () -> Unit {
    override fun invoke() {
        homeScreenViewModel.download(
            episode = episode,
            onUpdateEpisodeDownloadState = RefreshDownloadStateAction(audioViewModel)
        )
    }
}
