package com.bravalor.domain.episodes

import com.bravalor.data.base.OperationResult
import com.bravalor.data.repository.episodes.EpisodesRepository
import com.bravalor.utilities.noActiveSession
import javax.inject.Inject

/**
 * Custom [LikeEpisodeUseCase] which operates on specific episode ID.
 */
class LikeEpisodeUseCase @Inject constructor(
    private val repo: EpisodesRepository
) {

    /**
     * Get the data required from the data logic layer to update the UI.
     *
     * @return result of an operation on current login instance
     */
    suspend operator fun invoke(
        episodeId: String
    ) = when (val result = repo.likeEpisode(episodeId)) {
        is OperationResult.Success -> OperationResult.Success(result.data)
        is OperationResult.Error -> OperationResult.Error(result.exception)
        // The repository returns null rather than a result when no session is active. That case
        // becomes an error built from noActiveSession().
        null -> OperationResult.Error(noActiveSession())
    }

}
