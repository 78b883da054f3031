/*
 * Routes a download request for one episode: premium episodes go to the view model's download,
 * otherwise the shared dialog flag becomes true and nothing is downloaded.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.runtime.MutableState

import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.ui.episodes.viewmodels.EpisodeDetailViewModel

private fun listenEpisodeDetailDownload(
    episodeDetailViewModel: EpisodeDetailViewModel,
    episode: EpisodeModel,
    enableAllFeatureDialog: MutableState<Boolean>,
) {
    if (episode.hasPremiumAccess) episodeDetailViewModel.download(episode) else enableAllFeatureDialog.value = true
}
