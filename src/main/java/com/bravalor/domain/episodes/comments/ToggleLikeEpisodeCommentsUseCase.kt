/*
 * Wraps the repository's like and unlike calls, choosing between them by the comment's current
 * like state and normalising the returned result.
 */
package com.bravalor.domain.episodes.comments

import com.bravalor.data.base.OperationResult
import com.bravalor.data.repository.comment.CommentRepository
import com.bravalor.utilities.noActiveSession
import javax.inject.Inject

class ToggleLikeEpisodeCommentsUseCase @Inject constructor(
    private val repo: CommentRepository
) {
    suspend operator fun invoke(commentId: String, isLiked: Boolean? = false): OperationResult<String> {
        // Only an explicit true removes the like; false and null both add one.
        val result = when(isLiked){
            true -> repo.removeLikeComment(commentId)
            else -> repo.likeComment(commentId)
        }
        // A null Success payload becomes an empty string, and any result type other than Error or
        // Success becomes an Error wrapping noActiveSession().
        return when (result) {
            is OperationResult.Error -> OperationResult.Error(result.exception)
            is OperationResult.Success -> OperationResult.Success(result.data ?: "")
            else -> OperationResult.Error(noActiveSession())
        }
    }
}
