package com.bravalor.domain.episodes

import com.bravalor.data.base.OperationResult
import com.bravalor.data.repository.episodes.EpisodesRepository
import com.bravalor.utilities.noActiveSession
import javax.inject.Inject

/**
 * DislikeEpisodeUseCase
 * A use case for disliking an episode.
 *
 * What it does:
 * - It takes an episode ID
 * - It delegates the removal of like to the repository layer
 *
 * Returns:
 * - [OperationResult.Success] with the repository's data when successful
 * - [OperationResult.Error] with the repository's exception otherwise
 */

class DislikeEpisodeUseCase @Inject constructor(private val repo: EpisodesRepository) {

    suspend operator fun invoke(episodeId: String): OperationResult<Boolean?> {
        // Success and Error are rebuilt with the same data or exception. Any other result is
        // reported as the noActiveSession error.
        return when (val result = repo.disLikeEpisode(episodeId)) {
            is OperationResult.Success -> OperationResult.Success(result.data)
            is OperationResult.Error -> OperationResult.Error(result.exception)
            else -> OperationResult.Error(noActiveSession())
        }
    }
}
