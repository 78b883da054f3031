/*
 * Forwards each choice from the episodes filter control to the view model's featured-filter update
 * and keeps no state of its own.
 */
package com.bravalor.presenter.ui.home.views

import com.bravalor.presenter.ui.home.components.EpisodeFilter
import com.bravalor.presenter.ui.home.viewmodels.ListenListViewModel

internal class EpisodeFilterChanged(private val listenListViewModel: ListenListViewModel) :
    (EpisodeFilter) -> Unit {
    override fun invoke(filter: EpisodeFilter) {
        listenListViewModel.updateFeaturedFilter(filter)
    }
}
