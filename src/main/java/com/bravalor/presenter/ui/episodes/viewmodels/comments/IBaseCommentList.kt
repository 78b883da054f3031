/*
 * Declares callback-based comment actions, whose implementations report through onError or
 * onSuccess instead of returning a value.
 */
package com.bravalor.presenter.ui.episodes.viewmodels.comments

import com.bravalor.models.EpisodeComment

interface IBaseCommentList {
    /**
     * The success callback takes a list and an Int, the same shape that deleteComment uses.
     */
    suspend fun createComment(
        params: CreateCommentParams,
        onError: () -> Unit,
        onSuccess: (List<EpisodeComment>, Int) -> Unit
    )

    /**
     * onSuccess receives the updated comments together with the new reply and the comments count.
     */
    suspend fun createReplyComment(
        params: CreateReplyCommentParams,
        onError: () -> Unit,
        onSuccess: (List<EpisodeComment>, newComment: EpisodeComment, commentsCount: Int) -> Unit
    )

    suspend fun deleteComment(
        params: DeleteCommentParams,
        onError: () -> Unit,
        onSuccess: (List<EpisodeComment>, Int) -> Unit,
    )

    /**
     * Unlike the other methods, this one takes onSuccess before onError, so positional lambda
     * arguments must follow that order.
     */
    suspend fun createCommentReport(
        commentId: String,
        reason: String,
        description: String,
        onSuccess: () -> Unit,
        onError: () -> Unit
    )

}
