/*
 * Loads one page of comments for a bonus content item and converts them into a
 * CommentModelResponse with mapped comments and the next page.
 */
package com.bravalor.domain.episodes.comments

import com.bravalor.data.base.OperationResult
import com.bravalor.data.repository.comment.CommentRepository
import com.bravalor.domain.episodes.mappers.toEpisodeModel
import com.bravalor.models.CommentModelResponse
import com.bravalor.utilities.noActiveSession
import javax.inject.Inject

class GetBonusContentCommentsUseCase @Inject constructor(private val repo: CommentRepository) {
    /**
     * page defaults to 1; because it comes first, a caller that relies on the default must pass
     * bonusContentId by name.
     */
    suspend operator fun invoke(
        page: Int = 1,
        bonusContentId: String
    ): OperationResult<CommentModelResponse> {
        return when (val result = repo.getBonusContentComments(page, bonusContentId)) {
            is OperationResult.Success -> {
                // Each item in data goes through toEpisodeModel; a missing payload or list gives
                // an empty list, and meta.nextPage passes through and may be null.
                OperationResult.Success(
                    CommentModelResponse(
                        result.data?.data?.map { it.toEpisodeModel }?.toList() ?: emptyList(),
                        result.data?.meta?.nextPage
                    )
                )
            }
            is OperationResult.Error -> OperationResult.Error(result.exception)
            else -> OperationResult.Error(noActiveSession())
        }
    }
}
