/*
 * A singleton factory for the report-sent-successfully flag; each invoke returns a separate
 * Compose MutableState<Boolean> that starts false, so states are never shared.
 */
package com.bravalor.presenter.ui.episodes.composables

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Initial `mutableStateOf(false)` for `isReportCommentSendSuccess` in `CommentsList`.
 */
internal object ReportCommentSendSuccessStateFactory : () -> MutableState<Boolean> {

    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false)
    }
}
