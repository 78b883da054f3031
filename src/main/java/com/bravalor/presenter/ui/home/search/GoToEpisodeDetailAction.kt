/*
 * Navigates straight to the bound episode's detail screen with no lock or free check, unlike
 * EpisodeClickAction; the nullable navigator is handed to goToEpisodeDetail unchanged.
 */
package com.bravalor.presenter.ui.home.search

import android.content.Context
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.ui.episodes.activities.goToEpisodeDetail

class GoToEpisodeDetailAction(
    private val context: Context,
    private val episode: EpisodeModel,
    private val navigator: DestinationsNavigator?
) : () -> Unit {
    override fun invoke() {
        context.goToEpisodeDetail(
            episodeModel = episode,
            navigator = navigator
        )
    }
}
