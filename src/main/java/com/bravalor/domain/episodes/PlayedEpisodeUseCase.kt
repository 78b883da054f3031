/*
 * Marks an episode as played on the repository first and, only when that succeeds, rewrites the
 * locally stored copy with progress 100 and played true. The caller gets the outcome of the first
 * call, whether or not the local copy was updated.
 */
package com.bravalor.domain.episodes

import com.bravalor.data.base.OperationResult
import com.bravalor.data.repository.episodes.EpisodesRepository
import com.bravalor.utilities.noActiveSession
import javax.inject.Inject

/**
 * Custom [PlayedEpisodeUseCase] which marks an episode as played and updates the locally stored episode
 */
class PlayedEpisodeUseCase @Inject constructor(
    private val repo: EpisodesRepository
) {

    /**
     * @return result of an operation on current login instance
     */
    suspend operator fun invoke(episodeId: String): OperationResult<Boolean> {
        val markAsPlayedResult: OperationResult<Boolean>? = repo.markAsPlayedEpisode(episodeId)
        return when (markAsPlayedResult) {
            is OperationResult.Success -> {
                // A failed or empty local lookup is skipped, so the returned success does not
                // depend on the local copy being saved.
                val roomResult = repo.getLocalEpisode(episodeId)
                (roomResult as? OperationResult.Success)?.data?.let { episodes ->
                    val markMediaAsPlayed = episodes.copy(
                        progress = 100f,
                        played = true
                    )
                    repo.saveEpisode(markMediaAsPlayed)
                }
                OperationResult.Success(markAsPlayedResult.data)
            }
            is OperationResult.Error -> OperationResult.Error(markAsPlayedResult.exception)
            // A null result from the repository is reported as a no-active-session error.
            null -> OperationResult.Error(noActiveSession())
        }
    }

}
