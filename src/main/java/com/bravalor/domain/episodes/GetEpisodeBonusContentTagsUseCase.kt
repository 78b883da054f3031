/*
 * Fetches an episode's bonus content tags from the repository and unwraps the nested response into
 * a plain list of strings.
 */
package com.bravalor.domain.episodes

import com.bravalor.data.base.OperationResult
import com.bravalor.data.repository.episodes.EpisodesRepository
import javax.inject.Inject

class GetEpisodeBonusContentTagsUseCase @Inject constructor(
    private val episodesRepository: EpisodesRepository
) {
    suspend operator fun invoke(
        episodeId: String
    ): OperationResult<List<String>> {
        // A success with a missing body or missing inner list becomes an empty list, not null;
        // errors keep only their exception.
        return when (val response = episodesRepository.getEpisodeBonusContentTags(episodeId)) {
            is OperationResult.Success -> OperationResult.Success(response.data?.data ?: emptyList())
            is OperationResult.Error -> OperationResult.Error(response.exception)
        }
    }
}
