/*
 * Holds the screen state for one comment and the comment it replies to, with its episode, user
 * profile, report reasons and delete target. Report success defaults to false but commentNotFound
 * defaults to null, so only commentNotFound can stay unset.
 */
package com.bravalor.presenter.ui.episodes.viewmodels.comments

import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.models.EpisodeComment
import com.bravalor.network.entities.UserProfile
import com.bravalor.presenter.ui.widget.comments.ReportReasonModel
import com.bravalor.presenter.utils.AppConstants

data class ReplyReactionState(
    val isLoading: Boolean = false,
    val comment: EpisodeComment? = null,
    val replyToComment: EpisodeComment? = null,
    val episode: EpisodeModel? = null,
    val userProfileX: UserProfile? = null,
    val reportReasons: List<ReportReasonModel> = AppConstants.reportCommentReasons,
    val isReportCommentSendSuccess: Boolean? = false,
    val commentToDelete: CommentToDelete? = null,
    val commentNotFound: Boolean? = null

)
