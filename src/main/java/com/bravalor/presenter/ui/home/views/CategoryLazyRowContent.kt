/*
 * Supplies the body of a lazy row of categories: it builds one shared WatchCategoryItemContent and
 * registers one lazy item per category that renders through it.
 */
package com.bravalor.presenter.ui.home.views

import androidx.compose.foundation.lazy.LazyListScope
import com.bravalor.presenter.ui.home.viewmodels.WatchListUiState
import com.bravalor.presenter.ui.home.viewmodels.WatchListViewModel

internal class CategoryLazyRowContent(
    private val uiState: WatchListUiState,
    private val watchListViewModel: WatchListViewModel
) : (LazyListScope) -> Unit {
    override fun invoke(lazyList: LazyListScope) {
        val items = uiState.categories
        val itemContent = WatchCategoryItemContent(
            items = items,
            uiState = uiState,
            watchListViewModel = watchListViewModel
        )
        // A null key makes Compose key items by position; the content type provider wraps
        // NullKeyProvider, so every item reports a null content type.
        lazyList.items(
            count = items.size,
            key = null,
            contentType = ItemContentTypeProvider(NullKeyProvider, items),
            itemContent = { index -> with(itemContent) { Content(index) } },
        )
    }
}
