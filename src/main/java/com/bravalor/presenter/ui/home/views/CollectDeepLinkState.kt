/*
 * Watches deep-link state and acts only on listen-by-category events: it loads the category,
 * scrolls the podcast list to its index, filters the list by it and then clears the event.
 * collectLatest cancels the handling of an older state when a newer one arrives.
 */
package com.bravalor.presenter.ui.home.views

import androidx.compose.foundation.lazy.LazyListState
import com.bravalor.presenter.service.deeplink.DeepLink
import com.bravalor.presenter.service.deeplink.DeepLinkContent
import com.bravalor.presenter.ui.home.viewmodels.ListenListViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal suspend fun collectDeepLinkState(
    deepLink: DeepLink,
    listenListViewModel: ListenListViewModel,
    podcastListState: LazyListState,
    coroutineScope: CoroutineScope,
) {
    deepLink.state()
        .collectLatest { deepLinkState ->
            when (val content = deepLinkState.event) {
                is DeepLinkContent.ListenByCategory -> {
                    listenListViewModel.fetchCategoryBySlug(
                        content.contentId ?: "",
                        { category, index, categories ->
                            coroutineScope.scrollItem(index, podcastListState)
                            listenListViewModel.filterByCategories(category, categories)
                            // This runs after the scroll is launched and the filter is applied.
                            // Any event other than a category event, None included, falls into the
                            // empty else branch.
                            deepLink.redirect(DeepLinkContent.None)
                        },
                    )
                }
                else -> {}
            }
        }
}

/**
 * Scrolls the list to the index in this scope. Any exception, including cancellation when a newer
 * scroll interrupts this one, is printed and not rethrown.
 */
private fun CoroutineScope.scrollItem(index: Int, listState: LazyListState) {
    // launch returns at once, so the fetch callback goes on to filter and redirect without waiting
    // for the scroll animation.
    launch {
        try {
            listState.animateScrollToItem(index)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
