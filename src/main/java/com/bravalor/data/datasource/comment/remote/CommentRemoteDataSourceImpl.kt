/*
 * Implements the comment data source over CommentsApi, where each network method calls one
 * endpoint with the caller's token and turns the HTTP response into an OperationResult. A
 * successful body is parsed from JsonObject with a new Gson, in one of three ways: the whole body,
 * its nested "data" object, or its "message" string. A non-successful status, or a successful one
 * with an empty body, becomes an Error built by handleResponseWithAuthException from the response.
 * Any thrown exception becomes an Error carrying it. No state is shared between calls except the
 * injected api, so the methods can be called in any order.
 */
package com.bravalor.data.datasource.comment.remote

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.bravalor.data.base.OperationResult
import com.bravalor.network.api.comments.CommentsApi
import com.bravalor.network.entities.comments.CommentEntityResponse
import com.bravalor.network.entities.comments.CreateCommentRequest
import com.bravalor.network.entities.comments.EpisodeCommentAttributes
import com.bravalor.network.entities.comments.EpisodeCommentResponse
import com.bravalor.network.entities.comments.SingleCommentResponse
import com.bravalor.network.exceptions.handleResponseWithAuthException
import javax.inject.Inject

/**
 * Holds only the injected api, and the TAG in the companion labels every log line.
 */
class CommentRemoteDataSourceImpl @Inject constructor(val api: CommentsApi) :
    CommentRemoteDataSource {
    /**
     * Fetches one page of an episode's comments sorted by sortBy and maps the whole body onto
     * CommentEntityResponse. let is inline, so the return inside it is a non-local return from
     * this function. When body() is null, let yields null and control falls through to the error
     * return below, so a successful status with an empty body still ends as Error.
     */
    override suspend fun getComments(
        page: Int,
        episodeId: String,
        sortBy: String,
        token: String
    ): OperationResult<CommentEntityResponse> {
        // Anything thrown by the api call lands in the outer catch and is returned as Error rather
        // than rethrown.
        try {
            val commentsResponse = api.getEpisodeComments(
                token = token,
                episodeId = episodeId,
                page = page,
                sortBy = sortBy
            )
            if (commentsResponse.isSuccessful)
                commentsResponse.body()?.let { response: JsonObject? ->
                    try {
                        // response.toString() turns the JsonObject back into text so Gson can map
                        // it onto the typed class. A shape mismatch throws JsonSyntaxException,
                        // which the catch just below handles.
                        val result = Gson().fromJson(
                            response.toString(),
                            CommentEntityResponse::class.java
                        )
                        return OperationResult.Success(result)
                    } catch (e: Exception) {
                        Log.e(TAG, "error ${e.message}")
                        // A parse failure is logged, and the returned Error is built from it.
                        return OperationResult.Error(e)
                    }
                }

            // Reached both for a non-successful status and for a successful one whose body is
            // null.
            return OperationResult.Error(commentsResponse.handleResponseWithAuthException())
        } catch (e: Exception) {
            Log.e(TAG, "error ${e.message}")
            return OperationResult.Error(e)
        }
    }

    /**
     * Loads one comment and passes replyId and commentReactId through unchanged, so the api
     * receives null when the caller has none. The parse-and-fallthrough flow matches getComments,
     * with the body mapped onto SingleCommentResponse.
     */
    override suspend fun getComment(
        commentId: String,
        replyId: String?,
        commentReactId: String?,
        token: String
    ): OperationResult<SingleCommentResponse> {
        try {
            val commentsResponse = api.getComment(
                token = token,
                commentId = commentId,
                replyId = replyId,
                commentReactId = commentReactId
            )
            if (commentsResponse.isSuccessful)
                commentsResponse.body()?.let { response: JsonObject? ->
                    try {
                        val result = Gson().fromJson(
                            response.toString(),
                            SingleCommentResponse::class.java
                        )
                        return OperationResult.Success(result)
                    } catch (e: Exception) {
                        Log.e(TAG, "error ${e.message}")
                        return OperationResult.Error(e)
                    }
                }

            return OperationResult.Error(commentsResponse.handleResponseWithAuthException())
        } catch (e: Exception) {
            Log.e(TAG, "error ${e.message}")
            return OperationResult.Error(e)
        }
    }

    /**
     * Pages through the replies of a comment using the same flow as getComments. Unlike
     * getComments, the outer catch returns the Error without logging it.
     */
    override suspend fun getReplyComments(
        page: Int,
        perPage: Int,
        commentId: String,
        token: String
    ): OperationResult<CommentEntityResponse> {
        try {
            val commentsResponse = api.getEpisodeReplyComments(
                token = token,
                commentId = commentId,
                page = page,
                perPage = perPage,
            )
            if (commentsResponse.isSuccessful)
                commentsResponse.body()?.let { response: JsonObject? ->
                    try {
                        val result = Gson().fromJson(
                            response.toString(),
                            CommentEntityResponse::class.java
                        )
                        return OperationResult.Success(result)
                    } catch (e: Exception) {
                        Log.e(TAG, "error ${e.message}")
                        return OperationResult.Error(e)
                    }
                }

            return OperationResult.Error(commentsResponse.handleResponseWithAuthException())
        } catch (e: Exception) {
            return OperationResult.Error(e)
        }
    }

    /**
     * Posts a new comment, passing parentId and comment to the api as separate arguments rather
     * than sending the request object. The created comment is read from the body's nested "data"
     * object, not from the root.
     */
    override suspend fun createComment(
        createCommentRequest: CreateCommentRequest,
        token: String
    ): OperationResult<EpisodeCommentResponse> {
        try {
            val commentsResponse = api.createComment(
                token = token,
                parentId = createCommentRequest.parentId,
                comment = createCommentRequest.comment
            )
            if (commentsResponse.isSuccessful)
                commentsResponse.body()?.let { response ->
                    try {
                        // getAsJsonObject throws ClassCastException when "data" holds a value that
                        // is not an object, and the inner catch turns that into Error.
                        val commentData = response.getAsJsonObject("data")
                        val commentResponse = Gson().fromJson(
                            commentData.toString(),
                            EpisodeCommentResponse::class.java
                        )
                        Log.d(TAG, "comment created -> $commentData")
                        return OperationResult.Success(commentResponse)
                    } catch (e: Exception) {
                        Log.e(TAG, "error ${e.message}")
                        return OperationResult.Error(e)
                    }
                }

            return OperationResult.Error(commentsResponse.handleResponseWithAuthException())
        } catch (e: Exception) {
            return OperationResult.Error(e)
        }
    }

    /**
     * Follows the same flow as getComments, but for bonus content. It takes no sort argument, and
     * page defaults to 1 through the interface.
     */
    override suspend fun getBonusContentComments(
        page: Int,
        bonusContentId: String,
        token: String
    ): OperationResult<CommentEntityResponse> {
        try {
            val commentsResponse = api.getBonusContentComments(
                token = token,
                bonusContentId = bonusContentId,
                page = page
            )
            if (commentsResponse.isSuccessful)
                commentsResponse.body()?.let { response: JsonObject? ->
                    try {
                        val result = Gson().fromJson(
                            response.toString(),
                            CommentEntityResponse::class.java
                        )
                        return OperationResult.Success(result)
                    } catch (e: Exception) {
                        Log.e(TAG, "error ${e.message}")
                        return OperationResult.Error(e)
                    }
                }

            return OperationResult.Error(commentsResponse.handleResponseWithAuthException())
        } catch (e: Exception) {
            return OperationResult.Error(e)
        }
    }

    /**
     * Builds the request body by hand instead of using CreateCommentRequest. For example, content
     * "Nice" is sent to the bonusContentId endpoint as {"comment": {"content": "Nice"}}. The reply
     * is parsed from "data", as in createComment.
     */
    override suspend fun createBonusContentComment(
        bonusContentId: String,
        content: String,
        token: String,
    ): OperationResult<EpisodeCommentResponse> {
        try {
            val body: HashMap<String, Any> = hashMapOf("comment" to hashMapOf("content" to content))
            val commentsResponse = api.createBonusContentComment(
                token = token,
                bonusContentId = bonusContentId,
                body = body
            )
            if (commentsResponse.isSuccessful)
                commentsResponse.body()?.let { response ->
                    try {
                        val commentData = response.getAsJsonObject("data")
                        val commentResponse = Gson().fromJson(
                            commentData.toString(),
                            EpisodeCommentResponse::class.java
                        )
                        Log.d(TAG, "comment created -> $commentData")
                        return OperationResult.Success(commentResponse)
                    } catch (e: Exception) {
                        Log.e(TAG, "error ${e.message}")
                        return OperationResult.Error(e)
                    }
                }

            return OperationResult.Error(commentsResponse.handleResponseWithAuthException())
        } catch (e: Exception) {
            return OperationResult.Error(e)
        }
    }

    /**
     * Deletes a comment and returns the server's "message" string. When the "message" key is
     * absent, get returns null and the result is Success(null), so callers must treat a null
     * message as success.
     */
    override suspend fun deleteComment(
        commentId: String,
        token: String
    ): OperationResult<String?> {
        try {
            val commentsResponse = api.deleteComment(token = token, commentId = commentId)
            if (commentsResponse.isSuccessful)
                commentsResponse.body()?.let { response ->
                    try {
                        // An explicit JSON null is stored as JsonNull rather than Kotlin null, so
                        // ?. does not stop it. asString then throws, and the catch turns that into
                        // Error.
                        val data = response.get("message")?.asString
                        Log.d(TAG, "Comment Deleted -> $data")
                        return OperationResult.Success(data)
                    } catch (e: Exception) {
                        Log.e(TAG, "error ${e.message}")
                        return OperationResult.Error(e)
                    }
                }

            return OperationResult.Error(commentsResponse.handleResponseWithAuthException())
        } catch (e: Exception) {
            return OperationResult.Error(e)
        }
    }

    /**
     * Unlike createComment, this sends the whole CreateCommentRequest as the body and also passes
     * parentId to the api separately. The reply is parsed from "data".
     */
    override suspend fun createReplyComment(
        createCommentRequest: CreateCommentRequest,
        token: String
    ): OperationResult<EpisodeCommentResponse> {
        try {
            val commentsResponse = api.createReplyComment(
                token = token,
                parentId = createCommentRequest.parentId,
                body = createCommentRequest
            )
            if (commentsResponse.isSuccessful)
                commentsResponse.body()?.let { response ->
                    try {
                        val commentData = response.getAsJsonObject("data")
                        val commentResponse = Gson().fromJson(
                            commentData.toString(),
                            EpisodeCommentResponse::class.java
                        )
                        Log.d(TAG, "Reply comment created -> $commentData")
                        return OperationResult.Success(commentResponse)
                    } catch (e: Exception) {
                        Log.e(TAG, "error ${e.message}")
                        return OperationResult.Error(e)
                    }
                }

            return OperationResult.Error(commentsResponse.handleResponseWithAuthException())
        } catch (e: Exception) {
            return OperationResult.Error(e)
        }
    }

    /**
     * Uses the same flow in expression form: the if/else and the let each yield a value instead of
     * returning early. A successful status with a null body takes the elvis branch, so it ends as
     * Error just like a failed status.
     */
    override suspend fun likeComment(
        commentId: String,
        token: String
    ): OperationResult<String?> =
        try {
            val commentsResponse = api.likeComment(token = token, commentId = commentId)
            if (commentsResponse.isSuccessful)
                commentsResponse.body()?.let { response ->
                    try {
                        // Handles the message as deleteComment does: a missing key gives
                        // Success(null), while a JSON null makes asString throw and becomes Error.
                        val data = response.get("message")?.asString
                        Log.d(TAG, "Comment Liked -> $data")
                        OperationResult.Success(data)
                    } catch (e: Exception) {
                        Log.e(TAG, "error ${e.message}")
                        OperationResult.Error(e)
                    }
                }
                    ?: OperationResult.Error(commentsResponse.handleResponseWithAuthException())
            else
                OperationResult.Error(commentsResponse.handleResponseWithAuthException())
        } catch (e: Exception) {
            OperationResult.Error(e)
        }

    /**
     * Has the same shape as likeComment; only the api call and the log label differ.
     */
    override suspend fun removeLikeComment(
        commentId: String,
        token: String
    ): OperationResult<String?> =
        try {
            val commentsResponse = api.removeLikeComment(token = token, commentId = commentId)
            if (commentsResponse.isSuccessful)
                commentsResponse.body()?.let { response ->
                    try {
                        val data = response.get("message")?.asString
                        Log.d(TAG, "Comment Like removed -> $data")
                        OperationResult.Success(data)
                    } catch (e: Exception) {
                        Log.e(TAG, "error ${e.message}")
                        OperationResult.Error(e)
                    }
                }
                    ?: OperationResult.Error(commentsResponse.handleResponseWithAuthException())
            else
                OperationResult.Error(commentsResponse.handleResponseWithAuthException())
        } catch (e: Exception) {
            OperationResult.Error(e)
        }

    /**
     * Has the same shape as likeComment, calling disLikeComment on the api.
     */
    override suspend fun disLikeComment(
        commentId: String,
        token: String
    ): OperationResult<String?> =
        try {
            val commentsResponse = api.disLikeComment(token = token, commentId = commentId)
            if (commentsResponse.isSuccessful)
                commentsResponse.body()?.let { response ->
                    try {
                        val data = response.get("message")?.asString
                        Log.d(TAG, "Comment Disliked -> $data")
                        OperationResult.Success(data)
                    } catch (e: Exception) {
                        Log.e(TAG, "error ${e.message}")
                        OperationResult.Error(e)
                    }
                }
                    ?: OperationResult.Error(commentsResponse.handleResponseWithAuthException())
            else
                OperationResult.Error(commentsResponse.handleResponseWithAuthException())
        } catch (e: Exception) {
            OperationResult.Error(e)
        }

    /**
     * Has the same shape as likeComment, calling removeDisLikeComment on the api.
     */
    override suspend fun removeDisLikeComment(
        commentId: String,
        token: String
    ): OperationResult<String?> =
        try {
            val commentsResponse = api.removeDisLikeComment(token = token, commentId = commentId)
            if (commentsResponse.isSuccessful)
                commentsResponse.body()?.let { response ->
                    try {
                        val data = response.get("message")?.asString
                        Log.d(TAG, "Comment Dislike removed -> $data")
                        OperationResult.Success(data)
                    } catch (e: Exception) {
                        Log.e(TAG, "error ${e.message}")
                        OperationResult.Error(e)
                    }
                }
                    ?: OperationResult.Error(commentsResponse.handleResponseWithAuthException())
            else
                OperationResult.Error(commentsResponse.handleResponseWithAuthException())
        } catch (e: Exception) {
            OperationResult.Error(e)
        }

    /**
     * Returns Success with a fixed list of four EpisodeCommentResponse entries built in memory. It
     * makes no api call and cannot return Error. The entries differ only in id, the leading digit
     * of content, likes and repliesCount.
     */
    override suspend fun getMockedProfileComments():
            OperationResult<ArrayList<EpisodeCommentResponse>> {
        val data = arrayListOf(
            EpisodeCommentResponse(
                id = 1, EpisodeCommentAttributes(
                    content = "1 Howwwww did she talk him into getting a suitcase???! sitting there trying to figure if i could convice my fiance to lay down in a suitcase 😂",
                    likes = 54,
                    repliesCount = 13,
                ),
            ),
            EpisodeCommentResponse(
                id = 2, EpisodeCommentAttributes(
                    content = "2 Howwwww did she talk him into getting a suitcase???! sitting there trying to figure if i could convice my fiance to lay down in a suitcase 😂",
                    likes = 14,
                    repliesCount = 6,
                )
            ),
            EpisodeCommentResponse(
                id = 3,
                attributes = EpisodeCommentAttributes(
                    content = "3 Howwwww did she talk him into getting a suitcase???! sitting there trying to figure if i could convice my fiance to lay down in a suitcase 😂",
                    likes = 33,
                    repliesCount = 3,
                )
            ),
            EpisodeCommentResponse(
                id = 4,
                EpisodeCommentAttributes(
                    content = "4 Howwwww did she talk him into getting a suitcase???! sitting there trying to figure if i could convice my fiance to lay down in a suitcase 😂",
                    likes = 23,
                    repliesCount = 4,
                )
            ),
        )
        return OperationResult.Success(data)
    }

    /**
     * Sends {"report": {"reason": ..., "description": ...}}, lowercasing the reason with Kotlin's
     * locale-independent lowercase(). For example, reason "Spam" goes out as "spam", while the
     * description is sent unchanged.
     */
    override suspend fun commentReport(
        commentId: String,
        reason: String,
        description: String,
        token: String
    ): OperationResult<Boolean> =
        try {
            val body: HashMap<String, Any> = hashMapOf("report" to hashMapOf("reason" to reason.lowercase(),
                "description" to description))
            val commentReportResponse =
                api.commentReport(token = token, commentId = commentId, request = body)
            if (commentReportResponse.isSuccessful)
                // Any non-null body counts as success and yields true without its content being
                // read. A null body or a non-successful status yields Error, so this method never
                // returns Success(false).
                commentReportResponse.body()?.let { response ->
                    try {
                        OperationResult.Success(true)
                    } catch (e: Exception) {
                        Log.e(TAG, "error ${e.message}")
                        OperationResult.Error(e)
                    }
                }
                    ?: OperationResult.Error(commentReportResponse.handleResponseWithAuthException())
            else
                OperationResult.Error(commentReportResponse.handleResponseWithAuthException())
        } catch (e: Exception) {
            OperationResult.Error(e)
        }

    companion object {
        private const val TAG = "CommentRemoteDataSourceImpl"
    }
}
