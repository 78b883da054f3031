/*
 * Takes each emitted episode list and lets the view model's downloader reconcile it with the
 * episodes shown in UI state. Any resulting list is written back on the main dispatcher.
 */
package com.bravalor.presenter.ui.home.viewmodels

import com.bravalor.data.datasource.episodes.models.EpisodeModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class InitDownloadEpisodesCollector(private val viewModel: ListenListViewModel) :
    FlowCollector<List<EpisodeModel>> {
    override suspend fun emit(value: List<EpisodeModel>) {
        val updateResult =
            viewModel.downloader.updateEpisodesStates(viewModel._uiState.value.episodes, value)

        // The state is replaced only when the returned list is non-empty and the second value is
        // above zero. Otherwise the emission leaves the UI state untouched.
        if (updateResult.first.isNotEmpty() && updateResult.second > 0) {
            withContext(Dispatchers.Main) {
                viewModel._uiState.value = viewModel._uiState.value.copy(
                    episodes = updateResult.first
                )
            }
        }
    }
}
