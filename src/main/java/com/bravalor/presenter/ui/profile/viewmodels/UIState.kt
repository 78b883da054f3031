/*
 * Immutable profile screen state for comments, reporting, deletion, replies and the viewer's own
 * profile, replaced through copy.
 */
package com.bravalor.presenter.ui.profile.viewmodels

import com.bravalor.models.EpisodeComment
import com.bravalor.network.entities.UserProfile
import com.bravalor.presenter.ui.widget.comments.ReportReasonModel
import com.bravalor.presenter.utils.AppConstants

data class UIState(
    val isWaitingListener: Boolean = false,
    val onError: Boolean = false,
    val individualComment: EpisodeComment? = null,
    val isReportCommentSendSuccess: Boolean? = false,
    val commentToDelete: EpisodeComment? = null,
    val reportReasons: List<ReportReasonModel> = AppConstants.reportCommentReasons,
    val myUserProfile: UserProfile? = null,
    val replyToComment: EpisodeComment? = null
)
