/*
 * Posts a reply to an existing comment through the repository's createReplyComment and maps the
 * created reply to an EpisodeComment.
 */
package com.bravalor.domain.episodes.comments

import com.bravalor.data.base.OperationResult
import com.bravalor.data.repository.comment.CommentRepository
import com.bravalor.domain.episodes.mappers.toEpisodeModel
import com.bravalor.models.EpisodeComment
import com.bravalor.network.entities.comments.CreateCommentRequest
import com.bravalor.utilities.noActiveSession
import javax.inject.Inject

class CreateEpisodeReplyCommentUseCase @Inject constructor(private val repo: CommentRepository) {

    suspend operator fun invoke(createCommentRequest: CreateCommentRequest): OperationResult<EpisodeComment> {
        // It takes the same CreateCommentRequest type as new top-level comments; only the
        // repository method called here differs.
        val result = repo.createReplyComment(createCommentRequest)
        return when (result) {
            is OperationResult.Success -> {
                // Null data on success falls back to a default EpisodeComment(); an Error keeps
                // its exception, and any other variant becomes an Error from noActiveSession().
                val comment: EpisodeComment = result.data?.toEpisodeModel
                    ?: EpisodeComment()
                OperationResult.Success(comment)
            }

            is OperationResult.Error -> OperationResult.Error(result.exception)

            else -> OperationResult.Error(noActiveSession())
        }
    }
}
