/*
 * Opens the filter dialog by setting the shared state to true, but only when the captured
 * expansion flag is true.
 */
package com.bravalor.presenter.ui.episodes.composables

import androidx.compose.runtime.MutableState

private class ShowFilterDialogOnExpanded internal constructor(
    private val isExpanded: Boolean?,
    private val showFilterDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // A null or false flag leaves the state untouched, so this never sets it to false.
        isExpanded ?: return
        if (isExpanded) {
            showFilterDialog.value = true
        }
    }
}
