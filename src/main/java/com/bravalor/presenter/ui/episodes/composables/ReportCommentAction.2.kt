package com.bravalor.presenter.ui.episodes.composables

/**
 * Used in `ReportCommentBottomSheet`: forwards to `onReportComment`.
 */
internal class ReportCommentAction(
    private val onReportComment: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        // Forwards with no check, so every invocation reaches onReportComment.
        onReportComment()
    }
}
