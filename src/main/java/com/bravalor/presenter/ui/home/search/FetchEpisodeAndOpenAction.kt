/*
 * Fetches the episode again by id through HomeScreenViewModel and decides on that copy. A locked,
 * non-public episode raises the Plus dialog, and any other opens the detail screen with the
 * fetched copy.
 */
package com.bravalor.presenter.ui.home.search

import android.content.Context
import androidx.compose.runtime.MutableState
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.ui.episodes.activities.goToEpisodeDetail
import com.bravalor.presenter.ui.home.viewmodels.HomeScreenViewModel

class FetchEpisodeAndOpenAction(
    private val homeScreenViewModel: HomeScreenViewModel,
    private val episode: EpisodeModel,
    private val context: Context,
    private val navigator: DestinationsNavigator?,
    private val showPlusDialog: MutableState<Boolean>,
    private val episodeSelected: MutableState<EpisodeModel?>
) : () -> Unit {
    override fun invoke() {
        val episodeByID = homeScreenViewModel.fetchEpisodeById(episode.id)
        // A null lookup result ends the action with no dialog and no navigation.
        episodeByID?.let {
            if (!it.isUnlocked() && !it.isPublic()) {
                showPlusDialog.value = true
                // Stores the passed-in episode, while the check above read the fetched copy's
                // flags.
                episodeSelected.value = episode
            } else {
                context.goToEpisodeDetail(it, navigator)
            }
        }
    }
}
