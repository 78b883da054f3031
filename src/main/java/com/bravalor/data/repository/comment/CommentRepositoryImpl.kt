/*
 * Sends comment requests (list, fetch, create, reply, delete, react, report, bonus content) to a
 * remote data source, attaching an auth token read from a local data source. Every method except
 * getMockedProfileComments follows one pattern: read the token, call the matching remote method
 * with it, and return that result. If no token is stored, the method returns null and makes no
 * remote call. A null result therefore means no token, while remote outcomes arrive wrapped in
 * OperationResult. The token is read again on every call and never cached here, so a token that is
 * stored or cleared takes effect on the next call.
 */
package com.bravalor.data.repository.comment

import com.bravalor.data.base.OperationResult
import com.bravalor.data.datasource.authentication.local.LocalDataSource
import com.bravalor.data.datasource.comment.remote.CommentRemoteDataSource
import com.bravalor.network.entities.comments.CommentEntityResponse
import com.bravalor.network.entities.comments.CreateCommentRequest
import com.bravalor.network.entities.comments.EpisodeCommentResponse
import com.bravalor.network.entities.comments.SingleCommentResponse
import java.util.ArrayList
import javax.inject.Inject

/**
 * The class keeps no state besides the two injected sources. Both are public properties, so
 * callers can reach them directly.
 */
class CommentRepositoryImpl @Inject constructor(val remote: CommentRemoteDataSource,
     val local : LocalDataSource) : CommentRepository {

    /**
     * The page, episodeId and sortBy values go to the remote source unchanged.
     */
    override suspend fun getComments(
        page: Int,
        episodeId: String,
        sortBy: String,
    ): OperationResult<CommentEntityResponse>? {
        // The return inside let is a non-local return from the inline lambda, so it ends the whole
        // function; the null return below runs only when getAuthToken gives null.
        local.getAuthToken()?.let { token ->
            return remote.getComments(
                page = page,
                episodeId = episodeId,
                sortBy = sortBy,
                token = token,
            )
        }
        // Callers must handle this null separately from a failed OperationResult, since no request
        // was made.
        return null
    }

    /**
     * replyId and commentReactId are optional and are forwarded as null when absent; this class
     * does not check whether they are consistent with commentId.
     */
    override suspend fun getComment(
        commentId: String,
        replyId: String?,
        commentReactId: String?,
    ): OperationResult<SingleCommentResponse>? {
        local.getAuthToken()?.let { token ->
            return remote.getComment(
                commentId = commentId,
                replyId = replyId,
                commentReactId = commentReactId,
                token = token,
            )
        }
        return null
    }

    /**
     * perPage is not bounds-checked here, so zero or negative values reach the remote source as
     * given.
     */
    override suspend fun getReplyComments(
        page: Int,
        perPage: Int,
        commentId: String,
    ): OperationResult<CommentEntityResponse>? {
        local.getAuthToken()?.let { token ->
            return remote.getReplyComments(
                page = page,
                perPage = perPage,
                commentId = commentId,
                token = token,
            )
        }
        return null
    }

    /**
     * This method and createReplyComment take the same request type and differ only in which
     * remote method they call, so the caller chooses between a top-level comment and a reply by
     * the method it calls.
     */
    override suspend fun createComment(createCommentRequest: CreateCommentRequest): OperationResult<EpisodeCommentResponse>? {
        local.getAuthToken()?.let { token ->
            return remote.createComment(
                createCommentRequest = createCommentRequest,
                token = token,
            )
        }
        return null
    }

    override suspend fun createReplyComment(createCommentRequest: CreateCommentRequest): OperationResult<EpisodeCommentResponse>? {
        local.getAuthToken()?.let { token ->
            return remote.createReplyComment(
                createCommentRequest = createCommentRequest,
                token = token,
            )
        }
        return null
    }

    /**
     * Delete and the four like/dislike methods share one shape: a commentId plus the token, giving
     * OperationResult<String?>.
     */
    override suspend fun deleteComment(commentId: String): OperationResult<String?>? {
        local.getAuthToken()?.let { token ->
            return remote.deleteComment(
                commentId = commentId,
                token = token,
            )
        }
        return null
    }

    override suspend fun likeComment(commentId: String): OperationResult<String?>? {
        local.getAuthToken()?.let { token ->
            return remote.likeComment(
                commentId = commentId,
                token = token,
            )
        }
        return null
    }

    override suspend fun removeLikeComment(commentId: String): OperationResult<String?>? {
        local.getAuthToken()?.let { token ->
            return remote.removeLikeComment(
                commentId = commentId,
                token = token,
            )
        }
        return null
    }

    override suspend fun disLikeComment(commentId: String): OperationResult<String?>? {
        local.getAuthToken()?.let { token ->
            return remote.disLikeComment(
                commentId = commentId,
                token = token,
            )
        }
        return null
    }

    override suspend fun removeDisLikeComment(commentId: String): OperationResult<String?>? {
        local.getAuthToken()?.let { token ->
            return remote.removeDisLikeComment(
                commentId = commentId,
                token = token,
            )
        }
        return null
    }

    /**
     * Unlike every other method, this one skips the token lookup and its return type is not
     * nullable, so it never returns null.
     */
    override suspend fun getMockedProfileComments(): OperationResult<ArrayList<EpisodeCommentResponse>> {
        return remote.getMockedProfileComments()
    }

    /**
     * The report is sent only with a stored token.
     */
    override suspend fun commentReport(
        commentId: String,
        reason: String,
        description: String,
    ): OperationResult<Boolean>? {
        local.getAuthToken()?.let { token ->
            return remote.commentReport(
                commentId = commentId,
                reason = reason,
                description = description,
                token = token,
            )
        }
        return null
    }

    /**
     * A missing token gives null here too, before any bonus-content request is made.
     */
    override suspend fun getBonusContentComments(
        page: Int,
        bonusContentId: String
    ): OperationResult<CommentEntityResponse>? {
        local.getAuthToken()?.let { token ->
            return remote.getBonusContentComments(
                page = page,
                bonusContentId = bonusContentId,
                token = token,
            )
        }
        return null
    }

    /**
     * content is forwarded without trimming or an emptiness check, so an empty string is sent
     * unchanged.
     */
    override suspend fun createBonusContentComment(
        bonusContentId: String,
        content: String
    ): OperationResult<EpisodeCommentResponse>? {
        local.getAuthToken()?.let { token ->
            return remote.createBonusContentComment(
                bonusContentId = bonusContentId,
                content = content,
                token = token,
            )
        }
        return null
    }
}
