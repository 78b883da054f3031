/*
 * Decides what tapping an episode does. An episode that is neither unlocked nor free raises the
 * plus dialog flag and records itself as the selected episode. Any other episode opens its detail
 * screen through the navigator.
 */
package com.bravalor.presenter.ui.home.views

import android.content.Context

import androidx.compose.runtime.MutableState

import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.ui.episodes.activities.goToEpisodeDetail

internal class EpisodeClickAction(
    private val episode: EpisodeModel,
    private val context: Context,
    private val navigator: DestinationsNavigator,
    private val showPlusDialog: MutableState<Boolean>,
    private val episodeSelected: MutableState<EpisodeModel?>,
) : () -> Unit {
    override fun invoke() {
        // Both conditions must hold to block, so an unlocked paid episode or a free locked one
        // goes straight to the detail screen.
        if (!episode.isUnlocked() && !episode.isFree()) {
            showPlusDialog.value = true
            episodeSelected.value = episode
        } else {
            context.goToEpisodeDetail(episode, navigator)
        }
    }
}
