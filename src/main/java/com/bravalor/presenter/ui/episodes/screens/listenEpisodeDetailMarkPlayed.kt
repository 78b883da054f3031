/*
 * Starts marking an episode as played by asking the view model for the current user, then passes
 * that profile to a newly built callback. That callback chooses between marking the episode and
 * setting the dialog flag.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.runtime.MutableState

import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.ui.episodes.viewmodels.EpisodeDetailViewModel

private fun listenEpisodeDetailMarkPlayed(
    episodeDetailViewModel: EpisodeDetailViewModel,
    markAsPlayed: EpisodeModel,
    enableAllFeatureDialog: MutableState<Boolean>,
) {
    episodeDetailViewModel.fetchCurrentUser { profile ->
        ListenEpisodeDetailMarkPlayedCallback(
            markAsPlayed = markAsPlayed,
            episodeDetailViewModel = episodeDetailViewModel,
            enableAllFeatureDialog = enableAllFeatureDialog,
        )(profile)
    }
}
