package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.runtime.MutableState

/**
 * Reset the report send success message state.
 */
class ResetReportSendSuccessAction(
    private val isReportCommentSendSuccess: MutableState<Boolean>
) : () -> Unit {
    /**
     * Sets the flag to false; calling it again changes nothing.
     */
    override fun invoke() {
        isReportCommentSendSuccess.value = false
    }
}
