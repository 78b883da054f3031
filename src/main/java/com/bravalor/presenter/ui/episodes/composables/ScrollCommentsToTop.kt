/*
 * Jumps the comment list to its first item without animation; it must be called from a coroutine.
 */
package com.bravalor.presenter.ui.episodes.composables

import androidx.compose.foundation.lazy.LazyListState

private suspend fun scrollCommentsToTop(listState: LazyListState) {
    listState.scrollToItem(0)
}
