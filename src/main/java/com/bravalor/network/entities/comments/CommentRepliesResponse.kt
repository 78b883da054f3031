/*
 * Replies envelope whose data list, unlike CommentEntityResponse's, may itself be null.
 */
package com.bravalor.network.entities.comments

import com.bravalor.network.entities.Meta

data class CommentRepliesResponse(
    val data: List<EpisodeCommentResponse>?,
    val meta: Meta?,
)
