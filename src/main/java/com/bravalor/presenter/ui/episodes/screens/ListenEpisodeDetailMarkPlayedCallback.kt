/*
 * Consumes a fetched user profile and either asks the view model to mark the held episode as
 * played or raises the caller-owned dialog flag. The episode's premium flag and a non-null profile
 * must both hold before marking; this class only ever sets the flag to true and never clears it.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.runtime.MutableState

import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.network.entities.UserProfile
import com.bravalor.presenter.ui.episodes.viewmodels.EpisodeDetailViewModel

internal class ListenEpisodeDetailMarkPlayedCallback(
    private val markAsPlayed: EpisodeModel,
    private val episodeDetailViewModel: EpisodeDetailViewModel,
    private val enableAllFeatureDialog: MutableState<Boolean>,
) : (UserProfile?) -> Unit {
    override fun invoke(profile: UserProfile?) {
        // Only signed-in users with premium access may mark episodes as played.
        if (markAsPlayed.hasPremiumAccess && profile != null) {
            episodeDetailViewModel.markAsPlayedEpisode(markAsPlayed)
        } else {
            enableAllFeatureDialog.value = true
        }
    }
}
