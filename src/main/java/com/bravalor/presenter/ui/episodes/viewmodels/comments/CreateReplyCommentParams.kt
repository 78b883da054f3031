/*
 * Bundles a reply's target comment id, user id, text and optional mentions with the current
 * comment list, which may be null, and the comment count.
 */
package com.bravalor.presenter.ui.episodes.viewmodels.comments

import com.bravalor.models.EpisodeComment
import com.bravalor.models.Mention

data class CreateReplyCommentParams(
    val commentId: Int,
    val content: String,
    val userId: Int,
    val comments: List<EpisodeComment>?,
    val commentsCount: Int,
    val mentions: List<Mention>? = null
)
