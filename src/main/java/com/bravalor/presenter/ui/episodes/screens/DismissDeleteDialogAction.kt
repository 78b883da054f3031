/*
 * Closes the delete dialog by clearing its shared flag, without deleting anything.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.runtime.MutableState

class DismissDeleteDialogAction(
    private val showDeleteDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showDeleteDialog.value = false
    }
}
