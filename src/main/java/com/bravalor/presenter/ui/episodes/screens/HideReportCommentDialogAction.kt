/*
 * Hides the report comment dialog by setting its shared Compose visibility flag to false.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.runtime.MutableState

class HideReportCommentDialogAction(
    private val showReportCommentDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showReportCommentDialog.value = false
    }
}
