/*
 * Forwards each progress report for an episode unchanged to
 * HomeScreenViewModel.updateAudioProgress, with no filtering or range check on the value.
 */
package com.bravalor.presenter.ui.home.search

import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.ui.home.viewmodels.HomeScreenViewModel

class UpdateAudioProgressAction(
    private val homeScreenViewModel: HomeScreenViewModel
) : (EpisodeModel, Float) -> Unit {
    override fun invoke(ep: EpisodeModel, progress: Float) {
        homeScreenViewModel.updateAudioProgress(ep, progress)
    }
}
