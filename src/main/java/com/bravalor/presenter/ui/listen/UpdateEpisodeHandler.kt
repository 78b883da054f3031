/*
 * Forwards a non-null episode to the audio view model's updateEpisode; a null episode is ignored.
 */
package com.bravalor.presenter.ui.listen

import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel

internal class UpdateEpisodeHandler(
    private val audioViewModel: AudioViewModel
) : (EpisodeModel?) -> Unit {
    override fun invoke(episode: EpisodeModel?) {
        episode?.let {
            audioViewModel.updateEpisode(it)
        }
    }
}
