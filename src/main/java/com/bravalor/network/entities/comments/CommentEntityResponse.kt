/*
 * Wraps one list of comments under data, with optional paging meta.
 */
package com.bravalor.network.entities.comments

import com.bravalor.network.entities.Meta

data class CommentEntityResponse(
    val data: List<EpisodeCommentResponse>,
    val meta: Meta? = null,
)
