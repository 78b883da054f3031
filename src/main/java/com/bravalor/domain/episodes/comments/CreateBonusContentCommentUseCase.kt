/*
 * Creates a comment on a bonus content item through the comment repository and maps the returned
 * data to an EpisodeComment with toEpisodeModel.
 */
package com.bravalor.domain.episodes.comments

import com.bravalor.data.base.OperationResult
import com.bravalor.data.repository.comment.CommentRepository
import com.bravalor.domain.episodes.mappers.toEpisodeModel
import com.bravalor.models.EpisodeComment
import com.bravalor.utilities.noActiveSession
import javax.inject.Inject

class CreateBonusContentCommentUseCase @Inject constructor(
    private val repo: CommentRepository
) {
    suspend operator fun invoke(bonusContentId: String, content: String): OperationResult<EpisodeComment> {
        // Error keeps the repository's exception, and any other variant besides Success becomes an
        // Error from noActiveSession().
        return when (val result = repo.createBonusContentComment(bonusContentId, content)) {
            is OperationResult.Success -> {
                // A success whose data is null still counts as success and carries a default
                // EpisodeComment().
                val comment = result.data?.toEpisodeModel ?: EpisodeComment()
                OperationResult.Success(comment)
            }
            is OperationResult.Error -> OperationResult.Error(result.exception)
            else                     -> OperationResult.Error(noActiveSession())
        }
    }
}
