/*
 * Deletes a comment by id through the comment repository and returns the repository's String
 * payload on success.
 */
package com.bravalor.domain.episodes.comments

import com.bravalor.data.base.OperationResult
import com.bravalor.data.repository.comment.CommentRepository
import com.bravalor.utilities.noActiveSession
import javax.inject.Inject

class DeleteEpisodeCommentsUseCase @Inject constructor(private val repo: CommentRepository) {

    suspend operator fun invoke(commentId: String): OperationResult<String> {
        // On success a null payload becomes an empty string, so the returned String is never null.
        return when (val result = repo.deleteComment(commentId)) {
            is OperationResult.Success -> OperationResult.Success(result.data ?: "")
            is OperationResult.Error -> OperationResult.Error(result.exception)
            else -> OperationResult.Error(noActiveSession())
        }
    }
}
