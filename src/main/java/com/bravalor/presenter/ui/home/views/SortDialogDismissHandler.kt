/*
 * Hides the sort options dialog on dismissal by setting the shared flag to false, without changing
 * sorting.
 */
package com.bravalor.presenter.ui.home.views

import androidx.compose.runtime.MutableState

internal class SortDialogDismissHandler(
    private val showSortOptionsDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showSortOptionsDialog.value = false
    }
}
