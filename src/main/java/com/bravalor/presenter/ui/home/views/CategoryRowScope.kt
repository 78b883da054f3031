/*
 * Fills a lazy row with one item per category from the UI state. It hands the list, the current
 * selection and the view model to CategoryItemContent, which draws each item.
 */
package com.bravalor.presenter.ui.home.views

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.internal.composableLambdaInstance
import com.bravalor.data.datasource.episodes.models.CategoryModel
import com.bravalor.presenter.ui.home.viewmodels.HomeViewUiState
import com.bravalor.presenter.ui.home.viewmodels.ListenListViewModel

internal class CategoryRowScope(
    private val uiState: HomeViewUiState,
    private val categorySelected: CategoryModel?,
    private val listenListViewModel: ListenListViewModel
) : (LazyListScope) -> Unit {
    override fun invoke(lazyRowScope: LazyListScope) {
        val items = uiState.categories
        // With no key given, items are identified by position. The content type goes through
        // ItemsDefaultKey, which yields null for every category.
        lazyRowScope.items(
            count = items.size,
            key = null,
            contentType = ItemContentTypeLookup(
                ItemsDefaultKey,
                items
            ),
            itemContent = composableLambdaInstance(
                -632812321,
                true,
                CategoryItemContent(
                    items,
                    categorySelected,
                    listenListViewModel
                )
            )
        )
    }
}
