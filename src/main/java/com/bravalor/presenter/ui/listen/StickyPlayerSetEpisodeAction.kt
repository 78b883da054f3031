/*
 * Applies a chosen episode: the sticky player's view model receives the model, the audio view
 * model gets its download state and work id, and then the episode-changed flag is cleared.
 */
package com.bravalor.presenter.ui.listen

import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel
import com.bravalor.presenter.ui.listen.viewmodels.StickyPlayerViewModel

internal class StickyPlayerSetEpisodeAction(
    private val viewModel: StickyPlayerViewModel,
    private val audioViewModel: AudioViewModel
) : (EpisodeModel) -> Unit {
    override fun invoke(model: EpisodeModel) {
        viewModel.setEpisode(model)
        audioViewModel.updateEpisodeDownloadState(model.downloadState, model.workId)
        audioViewModel.clearEpisodeChangedFlag()
    }
}
