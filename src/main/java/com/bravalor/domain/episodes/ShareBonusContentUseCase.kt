package com.bravalor.domain.episodes

import com.bravalor.data.base.OperationResult
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.data.repository.episodes.EpisodesRepository
import com.bravalor.mappers.toEpisodeModel
import javax.inject.Inject

/**
 *  Fetches the episode for the given bonus content and maps it to an [EpisodeModel].
 */
class ShareBonusContentUseCase @Inject constructor(
    private val repo: EpisodesRepository
) {
    /**
     * bonusContentImage is used as the episode lookup key. Success with no data maps to
     * Success(null), and errors keep their exception.
     */
    suspend operator fun invoke(bonusContentImage: String) = when(val result = repo.getEpisode(bonusContentImage)) {
        is OperationResult.Success -> OperationResult.Success(result.data?.toEpisodeModel)
        is OperationResult.Error -> OperationResult.Error(result.exception)
    }
}
