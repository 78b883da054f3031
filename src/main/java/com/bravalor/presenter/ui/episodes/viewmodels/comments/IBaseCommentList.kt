package com.bravalor.presenter.ui.episodes.viewmodels.comments

import com.bravalor.models.EpisodeComment

/**
 * Every call reports through exactly one of the given callbacks.
 */
interface IBaseCommentList {
    suspend fun createComment(
        params: CreateCommentParams,
        onError: () -> Unit,
        onSuccess: (comments: List<EpisodeComment>?, nextPage: Int?) -> Unit
    )

    /**
     * onSuccess receives the replies together with their parent comment and the next page.
     */
    suspend fun createReplyComment(
        params: CreateReplyCommentParams,
        onError: () -> Unit,
        onSuccess: (commentReply: List<EpisodeComment>?, parentComments: EpisodeComment?, nextPage: Int?) -> Unit
    )

    suspend fun deleteComment(
        params: DeleteCommentParams,
        onError: () -> Unit,
        onSuccess: (List<EpisodeComment>?, Int?) -> Unit,
    )

    suspend fun createCommentReport(
        commentId: String,
        reason: String,
        description: String,
        onSuccess: () -> Unit,
        onError: () -> Unit
    )

}
