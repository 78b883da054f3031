/*
 * Hides the sort dialog by setting the shared flag to false, without touching the current sort.
 */
package com.bravalor.presenter.ui.home.views

import androidx.compose.runtime.MutableState

internal class SortOptionsDismiss(private val showSortOptionsDialog: MutableState<Boolean>) :
    () -> Unit {
    override fun invoke() {
        showSortOptionsDialog.value = false
    }
}
