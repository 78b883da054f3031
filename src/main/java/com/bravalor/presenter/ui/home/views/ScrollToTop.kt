/*
 * Animates a lazy list back to its first item and suspends until the scroll finishes; any
 * exception is printed and swallowed.
 */
package com.bravalor.presenter.ui.home.views

import androidx.compose.foundation.lazy.LazyListState

suspend fun scrollToTop(
    listState: LazyListState,
) {
    try {
        listState.animateScrollToItem(0)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
