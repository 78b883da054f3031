/*
 * Runs the downloads search when the search field is submitted.
 */
package com.bravalor.presenter.ui.profile.screens

import androidx.compose.runtime.MutableState

import com.bravalor.presenter.ui.profile.screens.views.DownloadsPage
import com.bravalor.presenter.ui.profile.viewmodels.MyDownloadsViewModel

internal class SearchSubmitHandler(
    private val myDownloadsViewModel: MyDownloadsViewModel,
    private val searchQuery: MutableState<String>,
    private val pageSelected: MutableState<DownloadsPage>
) : Function1<String, Unit> {
    override fun invoke(query: String) {
        // Uses the text in searchQuery, which SearchQueryChangeHandler updates on each edit, and
        // the page selected at the moment of submitting.
        myDownloadsViewModel.searchDownloadedEpisodes(searchQuery.value, pageSelected.value)
    }
}
