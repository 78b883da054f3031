/*
 * Bundles a new comment's episode id, text and mentions with the comment list and count already
 * held.
 */
package com.bravalor.presenter.ui.episodes.viewmodels.comments

import com.bravalor.models.EpisodeComment
import com.bravalor.models.Mention
import com.bravalor.network.entities.UserProfile

/**
 * The comment type defaults to EPISODE but stays nullable, so a caller can still pass null
 * explicitly.
 */
data class CreateCommentParams(
    val episodeId: String,
    val userProfile: UserProfile? = null,
    val content: String,
    val commentType: CommentsListViewModel.CommentType? = CommentsListViewModel.CommentType.EPISODE,
    val comments: List<EpisodeComment>,
    val commentsCount: Int,
    val mentions: List<Mention>? = null
)
