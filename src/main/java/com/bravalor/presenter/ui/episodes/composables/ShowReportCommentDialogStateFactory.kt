/*
 * A singleton factory for the report-comment-dialog flag; each invoke creates a separate Compose
 * MutableState<Boolean> that starts false, not a shared instance.
 */
package com.bravalor.presenter.ui.episodes.composables

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Initial `mutableStateOf(false)` for `showReportCommentDialog` in `CommentsList`.
 */
internal object ShowReportCommentDialogStateFactory : () -> MutableState<Boolean> {

    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false)
    }
}
