/*
 * Adapts a String callback to run an episode search in HomeScreenViewModel for every query it
 * receives.
 */
package com.bravalor.presenter.ui.home.search

import com.bravalor.presenter.ui.home.viewmodels.HomeScreenViewModel

internal class SearchScreenQueryChange(
    private val homeScreenViewModel: HomeScreenViewModel,
) : (String) -> Unit {
    override fun invoke(query: String) {
        homeScreenViewModel.searchEpisodes(query)
    }
}
