/*
 * Shows the sort dialog by setting the shared flag to true. StickyHeaderContent remembers one
 * instance per flag.
 */
package com.bravalor.presenter.ui.home.views

import androidx.compose.runtime.MutableState

internal class SortOptionsOpen(private val showSortOptionsDialog: MutableState<Boolean>) :
    () -> Unit {
    override fun invoke() {
        showSortOptionsDialog.value = true
    }
}
