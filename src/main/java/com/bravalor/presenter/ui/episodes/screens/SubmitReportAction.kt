/*
 * Closes the report dialog, then passes the reason and description to the view model along with
 * the comment id held in shared state.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.runtime.MutableState

import com.bravalor.presenter.ui.episodes.viewmodels.comments.ReplyReactionViewModel

/**
 * Submit a new comment report.
 */
class SubmitReportAction(
    private val replyReactionViewModel: ReplyReactionViewModel,
    private val showReportCommentDialog: MutableState<Boolean>,
    private val reportCommentId: MutableState<String>
) : (String, String) -> Unit {
    override fun invoke(reason: String, description: String) {
        showReportCommentDialog.value = false
        // The id is read at call time, so the comment reported is whichever id was last stored in
        // reportCommentId.
        replyReactionViewModel.createCommentReport(reportCommentId.value, reason, description)
    }
}
