/*
 * Suspending target used by DebouncedMarkPlayedAction: each call marks the bound episode as played
 * through HomeScreenViewModel and ignores its Unit argument.
 */
package com.bravalor.presenter.ui.home.search

import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.ui.home.viewmodels.HomeScreenViewModel

class MarkEpisodePlayedAction(
    private val homeScreenViewModel: HomeScreenViewModel,
    private val episode: EpisodeModel
) : suspend (Unit) -> Unit {
    override suspend fun invoke(unit: Unit) {
        homeScreenViewModel.markAsPlayedEpisode(episode)
    }
}
