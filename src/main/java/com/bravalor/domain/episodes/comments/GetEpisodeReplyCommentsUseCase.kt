/*
 * Loads a page of replies to one comment, five per page by default starting at page 1, and returns
 * them as a CommentModelResponse of mapped EpisodeComment items with the next page number.
 * Repository errors are rewrapped with the same exception; any other result becomes an error from
 * noActiveSession().
 */
package com.bravalor.domain.episodes.comments

import com.bravalor.data.base.OperationResult
import com.bravalor.data.repository.comment.CommentRepository
import com.bravalor.domain.episodes.mappers.toEpisodeModel
import com.bravalor.models.CommentModelResponse
import com.bravalor.utilities.noActiveSession
import javax.inject.Inject

class GetEpisodeReplyCommentsUseCase @Inject constructor(
    private val repo: CommentRepository
) {
    suspend operator fun invoke(
        page: Int = 1,
        perPage: Int = 5,
        commentId: String
    ): OperationResult<CommentModelResponse> {
        return when (val commentResponse = repo.getReplyComments(
            page = page,
            perPage = perPage,
            commentId = commentId
        )) {
            is OperationResult.Success -> {
                val data = commentResponse.data
                // Missing body or list yields an empty reply list inside a Success.
                val episodeComments =
                    data?.data?.map { it.toEpisodeModel }?.toList() ?: emptyList()
                // Taken from the response meta; null if the body or meta is absent.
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
