package com.bravalor.presenter.utils

import com.bravalor.presenter.ui.widget.comments.ReportReasonModel

object AppConstants {
    /**
     * The reasons offered when reporting a comment, each pairing the reason sent to the API with
     * its label.
     */
    val reportCommentReasons: List<ReportReasonModel> = listOf(
        ReportReasonModel("spam", "Spam"),
        ReportReasonModel("harassment", "Harassment"),
        ReportReasonModel("hate_speech", "Hate speech"),
        ReportReasonModel("inappropriate_content", "Inappropriate content"),
        ReportReasonModel("other", "Other")
    )
}
