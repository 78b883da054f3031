/*
 * Declares comment operations for episodes and bonus content: paged listing, creating comments and
 * replies, and adding and removing likes and dislikes as separate calls. It also covers fetching a
 * single comment, deleting and reporting. Unlike the user data source, no method here takes a
 * token.
 */
package com.bravalor.data.repository.comment

import com.bravalor.data.base.OperationResult
import com.bravalor.network.entities.comments.CommentEntityResponse
import com.bravalor.network.entities.comments.CreateCommentRequest
import com.bravalor.network.entities.comments.EpisodeCommentResponse
import com.bravalor.network.entities.comments.SingleCommentResponse
import java.util.ArrayList

/**
 * Every method except getMockedProfileComments returns a nullable OperationResult, so callers must
 * handle null as well as Error.
 */
interface CommentRepository {

    /**
     * Pages start at 1 by default, and getReplyComments defaults to five replies per page.
     */
    suspend fun getComments(
        page: Int = 1,
        episodeId: String,
        sortBy: String,
    ): OperationResult<CommentEntityResponse>?

    suspend fun getBonusContentComments(
        page: Int = 1,
        bonusContentId: String
    ): OperationResult<CommentEntityResponse>?

    suspend fun createComment(createCommentRequest: CreateCommentRequest): OperationResult<EpisodeCommentResponse>?

    suspend fun removeLikeComment(commentId: String): OperationResult<String?>?

    suspend fun likeComment(commentId: String): OperationResult<String?>?

    suspend fun removeDisLikeComment(commentId: String): OperationResult<String?>?

    suspend fun disLikeComment(commentId: String): OperationResult<String?>?

    suspend fun getReplyComments(
        page: Int = 1,
        perPage: Int = 5,
        commentId: String,
    ): OperationResult<CommentEntityResponse>?

    suspend fun createReplyComment(createCommentRequest: CreateCommentRequest): OperationResult<EpisodeCommentResponse>?

    suspend fun getComment(
        commentId: String,
        replyId: String?,
        commentReactId: String?,
    ): OperationResult<SingleCommentResponse>?

    suspend fun deleteComment(commentId: String): OperationResult<String?>?

    suspend fun createBonusContentComment(
        bonusContentId: String,
        content: String
    ): OperationResult<EpisodeCommentResponse>?

    suspend fun commentReport(
        commentId: String,
        reason: String,
        description: String
    ): OperationResult<Boolean>?

    suspend fun getMockedProfileComments(): OperationResult<ArrayList<EpisodeCommentResponse>>
}
