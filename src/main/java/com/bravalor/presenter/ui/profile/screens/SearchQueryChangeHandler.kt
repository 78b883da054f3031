/*
 * Runs on each edit of the search field and stores the text in the shared searchQuery state. Only
 * when the text becomes empty does it also ask the view model to clear the filter for the current
 * page, so typing alone never starts a search.
 */
package com.bravalor.presenter.ui.profile.screens

import androidx.compose.runtime.MutableState

import com.bravalor.presenter.ui.profile.screens.views.DownloadsPage
import com.bravalor.presenter.ui.profile.viewmodels.MyDownloadsViewModel

internal class SearchQueryChangeHandler(
    private val myDownloadsViewModel: MyDownloadsViewModel,
    private val searchQuery: MutableState<String>,
    private val pageSelected: MutableState<DownloadsPage>
) : Function1<String, Unit> {
    override fun invoke(query: String) {
        searchQuery.value = query
        if (query.isEmpty()) {
            myDownloadsViewModel.clearEpisodesFilter(pageSelected.value)
        }
    }
}
