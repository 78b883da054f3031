/*
 * Declares the suspend operations for reading and writing comments over the network, each
 * returning an OperationResult that wraps either the parsed response or an error. All calls but
 * getMockedProfileComments take a token. Reads are paged, and liking, disliking and removing
 * either one are separate calls.
 */
package com.bravalor.data.datasource.comment.remote

import com.bravalor.data.base.OperationResult
import com.bravalor.network.entities.comments.CommentEntityResponse
import com.bravalor.network.entities.comments.CreateCommentRequest
import com.bravalor.network.entities.comments.EpisodeCommentResponse
import com.bravalor.network.entities.comments.SingleCommentResponse

import java.util.ArrayList

interface CommentRemoteDataSource {

    suspend fun getComments(page: Int = 1, episodeId: String, sortBy: String, token: String): OperationResult<CommentEntityResponse>
    /**
     * An override cannot redeclare defaults, so these hold for callers of any implementation too:
     * page 1 and five replies per page.
     */
    suspend fun getReplyComments(page: Int = 1, perPage: Int = 5, commentId: String, token: String): OperationResult<CommentEntityResponse>
    /**
     * replyId and commentReactId are optional and may be null.
     */
    suspend fun getComment(commentId: String, replyId: String?, commentReactId: String?, token: String): OperationResult<SingleCommentResponse>
    suspend fun createComment(createCommentRequest: CreateCommentRequest, token: String): OperationResult<EpisodeCommentResponse>
    suspend fun createReplyComment(createCommentRequest: CreateCommentRequest, token: String): OperationResult<EpisodeCommentResponse>
    suspend fun deleteComment(commentId: String, token: String): OperationResult<String?>
    suspend fun likeComment(commentId: String, token: String): OperationResult<String?>
    /**
     * Takes no token or paging arguments.
     */
    suspend fun getMockedProfileComments(): OperationResult<ArrayList<EpisodeCommentResponse>>
    suspend fun removeLikeComment(commentId: String, token: String): OperationResult<String?>
    suspend fun disLikeComment(commentId: String, token: String): OperationResult<String?>
    suspend fun removeDisLikeComment(commentId: String, token: String): OperationResult<String?>
    suspend fun commentReport(commentId: String,reason:String,description:String, token: String): OperationResult<Boolean>
    suspend fun getBonusContentComments(page: Int = 1,bonusContentId: String, token: String): OperationResult<CommentEntityResponse>
    suspend fun createBonusContentComment(bonusContentId: String,content:String, token: String): OperationResult<EpisodeCommentResponse>


}
