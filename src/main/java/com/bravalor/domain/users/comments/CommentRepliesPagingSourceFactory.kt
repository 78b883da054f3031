/*
 * Creates a new CommentRepliesPagingSource for the given comment id on each call. Every source
 * shares the one injected CommentRepository.
 */
package com.bravalor.domain.users.comments

import com.bravalor.data.repository.comment.CommentRepository
import javax.inject.Inject

class CommentRepliesPagingSourceFactory @Inject constructor(
    private val commentRepository: CommentRepository
){

    fun getCommentRepliesPagingSource(commentId: String): CommentRepliesPagingSource {
        return CommentRepliesPagingSource(
            commentId = commentId,
            commentRepository = commentRepository
        )
    }

}
