/*
 * Fetches a single comment from CommentRepository and turns the nested response payload into an
 * EpisodeComment inside an OperationResult. The nullable replyId and commentReactId are passed to
 * the repository unchanged. Repository errors are returned as the same object, and any other
 * result becomes an error built by noActiveSession().
 */
package com.bravalor.domain.episodes.comments

import com.bravalor.data.base.OperationResult
import com.bravalor.data.repository.comment.CommentRepository
import com.bravalor.domain.episodes.mappers.toEpisodeModel
import com.bravalor.models.EpisodeComment
import com.bravalor.utilities.noActiveSession
import javax.inject.Inject

class GetCommentUseCase @Inject constructor(
    private val repo: CommentRepository
) {
    suspend operator fun invoke(
        commentId: String, replyId: String?, commentReactId: String?
    ): OperationResult<EpisodeComment?> {
        return when (val commentResponse = repo.getComment(
            commentId = commentId,
            replyId = replyId,
            commentReactId = commentReactId
        )) {
            is OperationResult.Success -> {
                val data = commentResponse.data
                // Both layers are nullable, so a missing body or missing inner data gives
                // Success(null) rather than an error, and callers must handle a null comment.
                val episodeComment = data?.data?.toEpisodeModel
                OperationResult.Success(episodeComment)
            }

            is OperationResult.Error -> {
                commentResponse
            }

            else -> {
                OperationResult.Error(noActiveSession())
            }
        }
    }
}
