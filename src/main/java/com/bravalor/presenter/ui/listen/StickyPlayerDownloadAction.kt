/*
 * Handles a download request for the episode that is currently playing. An episode with premium
 * access goes to the sticky player's view model, and its callback passes the resulting download
 * state and work id on to the audio view model. Any other episode sets the flag that shows the
 * enable-all-features dialog.
 */
package com.bravalor.presenter.ui.listen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel
import com.bravalor.presenter.ui.home.viewmodels.audio.PlayingEpisodeState
import com.bravalor.presenter.ui.listen.viewmodels.StickyPlayerViewModel

internal class StickyPlayerDownloadAction(
    private val audioEpisodeState: State<PlayingEpisodeState>,
    private val viewModel: StickyPlayerViewModel,
    private val audioViewModel: AudioViewModel,
    private val enableAllFeatureDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Nothing happens when no episode is playing.
        audioEpisodeState.value.currentEpisode
            ?.let { currentEpisode ->
                if (currentEpisode.hasPremiumAccess) {
                    viewModel.download(currentEpisode) { episode ->
                        audioViewModel.updateEpisodeDownloadState(
                            episode.downloadState,
                            episode.workId
                        )
                    }
                } else {
                    enableAllFeatureDialog.value = true
                }
            }
    }
}
