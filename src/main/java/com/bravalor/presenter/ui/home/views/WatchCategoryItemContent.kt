/*
 * Renders one category chip per lazy-list index: it looks the category up in items, marks it
 * selected when its id matches uiState.categoryId, and routes taps to CategoryClickHandler.
 */
package com.bravalor.presenter.ui.home.views

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.bravalor.data.datasource.episodes.models.CategoryModel
import com.bravalor.presenter.ui.home.components.PodcastSelector
import com.bravalor.presenter.ui.home.viewmodels.WatchListUiState
import com.bravalor.presenter.ui.home.viewmodels.WatchListViewModel

internal class WatchCategoryItemContent(
    private val items: List<CategoryModel>,
    private val uiState: WatchListUiState,
    private val watchListViewModel: WatchListViewModel
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        // The index comes from the lazy list, which CategoryLazyRowContent sizes from this same
        // list, so it stays within bounds.
        val item = items[index]
        PodcastSelector(
            categoryModel = item,
            paddingValues = PaddingValues(
                end = 10.dp,
            ),
            isSelected = uiState.categoryId == item.id,
            onTap = CategoryClickHandler(uiState, watchListViewModel)
        )
    }
}
