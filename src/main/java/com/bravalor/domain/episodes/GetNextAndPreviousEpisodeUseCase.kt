/*
 * Forwards the before and after values and the category id to the repository's next-and-previous
 * lookup and rewraps its result in a new OperationResult.
 */
package com.bravalor.domain.episodes

import com.bravalor.data.base.OperationResult
import com.bravalor.data.repository.episodes.EpisodesRepository
import com.bravalor.network.entities.EpisodesResponse
import javax.inject.Inject

class GetNextAndPreviousEpisodeUseCase @Inject constructor(
    private val repo: EpisodesRepository
) {
    suspend operator fun invoke(
        before: String?,
        after: String?,
        categoryId: Int,
    ): OperationResult<EpisodesResponse?> {
        val response =
            repo.getNextAndPreviousEpisode(before, after, categoryId)

        when (response) {
            is OperationResult.Success -> {
                // The response entity is returned without mapping, and a success with no body
                // yields a success holding null.
                return OperationResult.Success(response.data)
            }

            is OperationResult.Error -> {
                // Errors are rebuilt around the same exception.
                return OperationResult.Error(response.exception)
            }
        }
    }
}
