/*
 * Maps a category tap to a view-model call that either drops the category filter or switches it to
 * the tapped category.
 */
package com.bravalor.presenter.ui.home.views

import com.bravalor.data.datasource.episodes.models.CategoryModel
import com.bravalor.presenter.ui.home.viewmodels.WatchListUiState
import com.bravalor.presenter.ui.home.viewmodels.WatchListViewModel

internal class CategoryClickHandler(
    private val uiState: WatchListUiState,
    private val watchListViewModel: WatchListViewModel
) : (CategoryModel) -> Unit {
    /**
     * With uiState.categoryId 3, tapping 3 clears the filter and tapping 5 filters by 5.
     */
    override fun invoke(category: CategoryModel) {
        // Clicking the already selected category clears the filter
        when (uiState.categoryId) {
            category.id -> watchListViewModel.clearCategoriesFilter()
            else -> watchListViewModel.filterByCategories(category.id)
        }

    }
}
