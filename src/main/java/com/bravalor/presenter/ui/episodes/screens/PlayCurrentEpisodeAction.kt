/*
 * Plays the episode currently held in a Compose state through the audio view model, as a
 * no-argument function.
 */
package com.bravalor.presenter.ui.episodes.screens

import android.content.Context
import androidx.compose.runtime.State
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel
import com.bravalor.presenter.ui.home.viewmodels.audio.PlayingEpisodeState

internal class PlayCurrentEpisodeAction(
    private val episodeState: State<PlayingEpisodeState>,
    private val audioViewModel: AudioViewModel,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        // The state is read at call time, so the latest episode is used.
        val episode = episodeState.value.currentEpisode
        // When no episode is current, the call does nothing.
        if (episode != null) {
            audioViewModel.play(episode, context, false)
        }
    }
}
