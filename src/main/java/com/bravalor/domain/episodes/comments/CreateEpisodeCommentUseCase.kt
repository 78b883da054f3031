/*
 * Posts a new episode comment, built by the caller as a CreateCommentRequest, through the comment
 * repository and turns the returned data into an EpisodeComment.
 */
package com.bravalor.domain.episodes.comments

import com.bravalor.data.base.OperationResult
import com.bravalor.data.repository.comment.CommentRepository
import com.bravalor.domain.episodes.mappers.toEpisodeModel
import com.bravalor.models.EpisodeComment
import com.bravalor.network.entities.comments.CreateCommentRequest
import com.bravalor.utilities.noActiveSession
import javax.inject.Inject

class CreateEpisodeCommentUseCase @Inject constructor(private val repo: CommentRepository) {

    suspend operator fun invoke(createCommentRequest: CreateCommentRequest): OperationResult<EpisodeComment> {
        // The request goes to the repository unchanged; this use case adds no checks of its own.
        val result = repo.createComment(createCommentRequest)
        return when (result) {
            is OperationResult.Success -> {
                // A null payload on success gives a default EpisodeComment() instead of an error,
                // so callers cannot tell it apart from an empty comment.
                val comment = result.data?.toEpisodeModel ?: EpisodeComment()
                OperationResult.Success(comment)
            }

            is OperationResult.Error -> OperationResult.Error(result.exception)

            else -> OperationResult.Error(noActiveSession())
        }
    }
}
