/*
 * Loads one episode either from local storage or from the remote source, mapping remote responses
 * to the same EpisodeModel type that local lookups return.
 */
package com.bravalor.domain.episodes

import com.bravalor.data.base.OperationResult
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.data.repository.episodes.EpisodesRepository
import com.bravalor.mappers.toEpisodeModel
import javax.inject.Inject

class GetEpisodeUseCase @Inject constructor(
    private val repo: EpisodesRepository
) {
    suspend operator fun invoke(episodeId: String, remote: Boolean): OperationResult<EpisodeModel?> {
        // Local episodes are already stored as models and are returned unchanged
        if (!remote) {
            return repo.getLocalEpisode(episodeId)
        }
        val response = repo.getEpisode(episodeId)

        when(response){
            is OperationResult.Success -> {
                // A success with no body stays a success carrying null, because the mapping runs
                // only through the safe call.
                return OperationResult.Success(response.data?.toEpisodeModel)
            }
            else ->{
                // Any result that is not a Success is returned unchanged as an Error.
                return response as OperationResult.Error
            }
        }
    }
}
