/*
 * Holds the comment to delete together with the current comment list and count; both the comment
 * and the list may be null.
 */
package com.bravalor.presenter.ui.episodes.viewmodels.comments

import com.bravalor.models.EpisodeComment

data class DeleteCommentParams(
    val comment: EpisodeComment?,
    val comments: List<EpisodeComment>?,
    val commentsCount: Int,
)
