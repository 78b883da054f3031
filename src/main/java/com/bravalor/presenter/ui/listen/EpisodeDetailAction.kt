/*
 * Opens the detail screen for the episode that is playing now. The episode is read from the shared
 * playback state when the action runs, not when it is built, so it follows the latest playing
 * episode.
 */
package com.bravalor.presenter.ui.listen

import android.content.Context
import androidx.compose.runtime.State
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.presenter.ui.episodes.activities.goToEpisodeDetail
import com.bravalor.presenter.ui.home.viewmodels.audio.PlayingEpisodeState

internal class EpisodeDetailAction(
    private val audioEpisodeState: State<PlayingEpisodeState>,
    private val context: Context,
    private val navigator: DestinationsNavigator?
) : () -> Unit {
    override fun invoke() {
        // If no episode is current, the call does nothing.
        audioEpisodeState.value.currentEpisode?.let { episodeModel ->
            context.goToEpisodeDetail(episodeModel, navigator)
        }
    }
}
