/*
 * Moves from the report bottom sheet to the report dialog: the sheet hides asynchronously in the
 * given scope while the dialog flag is set to true immediately.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Hide the report bottom sheet and open the report dialog.
 */
@OptIn(ExperimentalMaterial3Api::class)
class ShowReportDialogAction(
    private val coroutineScope: CoroutineScope,
    private val reportSheetState: SheetState,
    private val showReportCommentDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Because hide() suspends and runs in a launched coroutine, the dialog can appear while
        // the sheet is still animating out.
        coroutineScope.launch {
            reportSheetState.hide()
        }
        showReportCommentDialog.value = true
    }
}
