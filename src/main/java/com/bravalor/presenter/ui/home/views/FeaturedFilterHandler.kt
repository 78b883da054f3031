/*
 * Forwards each episode-filter change from the filter control straight to
 * WatchListViewModel.updateFeaturedFilter, with no checks or extra state.
 */
package com.bravalor.presenter.ui.home.views

import com.bravalor.presenter.ui.home.components.EpisodeFilter
import com.bravalor.presenter.ui.home.viewmodels.WatchListViewModel

internal class FeaturedFilterHandler(private val watchListViewModel: WatchListViewModel) :
    (EpisodeFilter) -> Unit {
    override fun invoke(episodeFilter: EpisodeFilter) {
        watchListViewModel.updateFeaturedFilter(episodeFilter)
    }
}
