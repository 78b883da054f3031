/*
 * Handles a tap on an episode using the instance passed in, with no refetch. Locked paid episodes
 * raise the Plus dialog flag, and every other episode opens its detail screen.
 */
package com.bravalor.presenter.ui.home.search

import android.content.Context
import androidx.compose.runtime.MutableState
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.ui.episodes.activities.goToEpisodeDetail

class EpisodeClickAction(
    private val episode: EpisodeModel,
    private val context: Context,
    private val navigator: DestinationsNavigator?,
    private val showPlusDialog: MutableState<Boolean>,
    private val episodeSelected: MutableState<EpisodeModel?>
) : () -> Unit {
    override fun invoke() {
        // Gated only when both checks fail; e.g. a locked but free episode still opens its detail.
        if (!episode.isUnlocked() && !episode.isFree()) {
            showPlusDialog.value = true
            // Records which episode the dialog was raised for, next to the flag.
            episodeSelected.value = episode
        } else {
            context.goToEpisodeDetail(
                episodeModel = episode,
                navigator = navigator
            )
        }
    }
}
