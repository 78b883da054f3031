/*
 * Loads one page of audio episodes through the view model's use case, using the filter, order and
 * sort settings held in its UI state. On success it merges the page into that state. On error it
 * only clears the loading flags and logs the exception.
 */
package com.bravalor.presenter.ui.home.viewmodels

import android.util.Log
import com.bravalor.data.base.OperationResult
import com.bravalor.data.datasource.episodes.models.CategoryModel
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.data.datasource.episodes.models.EpisodesData
import com.bravalor.presenter.ui.home.components.getFilterBooleanValue
import kotlinx.coroutines.flow.update

internal class GetEpisodesCoroutine(
    private val category: CategoryModel?,
    private val categories: List<CategoryModel>?,
    private val season: Int?,
    private val page: Int,
    private val viewModel: ListenListViewModel
) {
    suspend operator fun invoke() {
        // A category id below zero, or a null category, sends no category filter; id 0 is sent as
        // "0". A season of null or -1 sends no season filter, while season 3 becomes "3".
        when (val result = viewModel.getEpisodesUseCase(
            page = page,
            category = if ((category?.id ?: -1) >= 0) category?.id.toString() else null,
            season = if (season == null || season == -1) null else season.toString(),
            mediaType = EpisodeModel.MediaType.AUDIO.type,
            booleanFilter = viewModel._uiState.value.episodesListFilter.getFilterBooleanValue(),
            orderBy = viewModel._uiState.value.episodesOrderBy.type,
            sortBy = viewModel._uiState.value.episodesSortedBy.type
        )) {
            is OperationResult.Success -> {
                val resultData = result.data as EpisodesData?
                val newList = resultData?.episodes ?: emptyList()
                // Page 1 replaces the list, for example after a refresh or a filter change. Later
                // pages are appended, so 20 shown episodes plus 20 new ones give 40 before
                // deduplication.
                val combined =
                    if (page == 1) newList
                    else viewModel._uiState.value.episodes + newList
                // distinctBy keeps the first entry for each id, so an episode already shown wins
                // over a repeat of it in the new page.
                viewModel._uiState.update {
                    viewModel._uiState.value.copy(
                        episodesLoading = false,
                        selectedCategory = category,
                        episodesNextPage = resultData?.nextPage,
                        isRefreshing = false,
                        episodes = combined.distinctBy { ep -> ep.id },
                        categories = categories ?: emptyList()
                    )
                }
                // Read back after the update, so the copy holds the deduplicated list.
                viewModel.currentEpisodeList = viewModel._uiState.value.episodes
            }

            is OperationResult.Error -> {
                // Clears both spinners so the screen is not stuck loading. Any result that is
                // neither Success nor Error leaves the state alone.
                viewModel._uiState.update {
                    viewModel._uiState.value.copy(episodesLoading = false, isRefreshing = false)
                }
                Log.e("ListenListViewModel", "Exception: ${result.exception}")
            }

            else -> {}
        }
    }
}
