/*
 * Loads one page of an episode's comments from CommentRepository and repackages it as a
 * CommentModelResponse: the mapped EpisodeComment list plus the next page number from the response
 * meta. On failure, the repository's exception is wrapped in a new Error, and any other result
 * becomes an error from noActiveSession().
 */
package com.bravalor.domain.episodes.comments

import com.bravalor.data.base.OperationResult
import com.bravalor.data.repository.comment.CommentRepository
import com.bravalor.domain.episodes.mappers.toEpisodeModel
import com.bravalor.models.CommentModelResponse
import com.bravalor.utilities.noActiveSession
import javax.inject.Inject

class GetEpisodeCommentsUseCase @Inject constructor(
    private val repo: CommentRepository
) {
    /**
     * page starts at 1 by default; episodeId and sortBy go to the repository unchecked.
     */
    suspend operator fun invoke(
        page: Int = 1,
        episodeId: String,
        sortBy: String
    ): OperationResult<CommentModelResponse> {
        return when (val commentResponse =
            repo.getComments(page = page, episodeId = episodeId, sortBy = sortBy)) {
            is OperationResult.Success -> {
                val data = commentResponse.data
                // A null body or null list gives an empty list, not an error, so a page with no
                // data still succeeds with data = emptyList().
                val episodeComments =
                    data?.data?.map { it.toEpisodeModel }?.toList() ?: emptyList()
                // nextPage is null whenever the body or its meta is missing, even if comments were
                // returned.
                val nextPage = data?.meta?.nextPage
                OperationResult.Success(
                    CommentModelResponse(
                        data = episodeComments, nextPage = nextPage
                    )
                )
            }

            is OperationResult.Error -> {
                OperationResult.Error(commentResponse.exception)
            }

            else -> {
                OperationResult.Error(noActiveSession())
            }
        }
    }
}
