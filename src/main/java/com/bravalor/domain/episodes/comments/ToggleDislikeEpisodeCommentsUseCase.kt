/*
 * Toggles a dislike on a comment and reduces the repository response to an OperationResult of
 * String, with other results becoming a noActiveSession() error.
 */
package com.bravalor.domain.episodes.comments

import com.bravalor.data.base.OperationResult
import com.bravalor.data.repository.comment.CommentRepository
import com.bravalor.utilities.noActiveSession
import javax.inject.Inject

class ToggleDislikeEpisodeCommentsUseCase @Inject constructor(
    private val repo: CommentRepository
) {
    suspend operator fun invoke(
        commentId: String, isLiked: Boolean? = false
    ): OperationResult<String> {
        // Only an explicit true calls removeDisLikeComment; false, the default, and null both call
        // disLikeComment.
        val likeCommentResponse = when (isLiked) {
            true -> {
                repo.removeDisLikeComment(commentId)
            }

            else -> {
                repo.disLikeComment(commentId)
            }
        }
        return when (likeCommentResponse) {
            is OperationResult.Success -> {
                // A null success payload becomes an empty string, not an error.
                val comment = likeCommentResponse.data ?: ""
                OperationResult.Success(comment)
            }

            is OperationResult.Error -> {
                OperationResult.Error(likeCommentResponse.exception)
            }

            else -> {
                OperationResult.Error(noActiveSession())
            }
        }
    }
}
