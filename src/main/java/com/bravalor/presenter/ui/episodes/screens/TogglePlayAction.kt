/*
 * Toggles playback through the audio view model and hands it an action that plays the current
 * episode.
 */
package com.bravalor.presenter.ui.episodes.screens

import android.content.Context
import androidx.compose.runtime.State
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel
import com.bravalor.presenter.ui.home.viewmodels.audio.PlayingEpisodeState

internal class TogglePlayAction(
    private val audioViewModel: AudioViewModel,
    private val episodeState: State<PlayingEpisodeState>,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        // A new play action is built on every call, and it reads the episode state only if the
        // view model runs it.
        audioViewModel.togglePlay(PlayCurrentEpisodeAction(episodeState, audioViewModel, context))
    }
}
