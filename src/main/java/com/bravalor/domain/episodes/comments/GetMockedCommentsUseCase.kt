/*
 * Fetches profile comments through the repository's getMockedProfileComments and maps each one to
 * an EpisodeComment. The payload is a plain list with no page meta, and only the Success and Error
 * branches are handled.
 */
package com.bravalor.domain.episodes.comments

import com.bravalor.data.base.OperationResult
import com.bravalor.data.repository.comment.CommentRepository
import com.bravalor.domain.episodes.mappers.toEpisodeModel
import com.bravalor.models.EpisodeComment
import javax.inject.Inject

class GetMockedCommentsUseCase @Inject constructor(
    private val repo: CommentRepository
) {
    suspend operator fun invoke(): OperationResult<List<EpisodeComment>> {
        return when (val commentResponse = repo.getMockedProfileComments()) {
            is OperationResult.Success -> {
                val episodeComments =
                    commentResponse.data?.map { it.toEpisodeModel } ?: emptyList()
                OperationResult.Success(episodeComments)
            }

            is OperationResult.Error -> {
                OperationResult.Error(commentResponse.exception)
            }
        }
    }
}
