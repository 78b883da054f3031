/*
 * Shows the sort options dialog by setting the shared MutableState flag to true.
 */
package com.bravalor.presenter.ui.home.views

import androidx.compose.runtime.MutableState

internal class SortDialogOpenHandler(private val showSortOptionsDialog: MutableState<Boolean>) :
    () -> Unit {
    override fun invoke() {
        showSortOptionsDialog.value = true
    }
}
