/*
 * Ends the report flow by animating the report bottom sheet away in a coroutine and clearing the
 * dialog flag at once.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Hide the report bottom sheet and close the report dialog.
 */
@OptIn(ExperimentalMaterial3Api::class)
class HideReportDialogAction(
    private val coroutineScope: CoroutineScope,
    private val reportSheetState: SheetState,
    private val showReportCommentDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // hide() suspends until the animation ends, so it is launched in the given scope; invoke
        // returns at once and the flag below clears before the sheet finishes hiding.
        coroutineScope.launch {
            reportSheetState.hide()
        }
        showReportCommentDialog.value = false
    }
}
