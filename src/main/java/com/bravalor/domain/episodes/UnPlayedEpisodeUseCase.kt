/*
 * Marks an episode as unplayed on the repository first and, only on success, resets the locally
 * stored copy to progress 0 and played false. The caller gets the outcome of the first call,
 * whether or not the local update happened.
 */
package com.bravalor.domain.episodes

import com.bravalor.data.base.OperationResult
import com.bravalor.data.repository.episodes.EpisodesRepository
import com.bravalor.utilities.noActiveSession
import javax.inject.Inject

/**
 * Custom [UnPlayedEpisodeUseCase] which marks an episode as unplayed and updates the locally stored episode
 */
class UnPlayedEpisodeUseCase @Inject constructor(
    private val repo: EpisodesRepository
) {

    /**
     * @return result of an operation on current login instance
     */
    suspend operator fun invoke(episodeId: String): OperationResult<Boolean> {
        val markAsUnPlayedResult: OperationResult<Boolean>? = repo.markAsUnPlayedEpisode(episodeId)
        return when (markAsUnPlayedResult) {
            is OperationResult.Success -> {
                val roomResult = repo.getLocalEpisode(episodeId)
                // Any local lookup that is not a success falls to the empty else branch, so a
                // missing local copy leaves only the remote state changed.
                when (roomResult) {
                    is OperationResult.Success -> {
                        val episodes = roomResult.data
                        episodes?.let {
                            val markMediaAsUnPlayed = it.copy(
                                progress = 0f,
                                played = false
                            )
                            repo.saveEpisode(markMediaAsUnPlayed)
                        }
                    }
                    else -> {
                    }
                }
                OperationResult.Success(markAsUnPlayedResult.data)
            }
            is OperationResult.Error -> OperationResult.Error(markAsUnPlayedResult.exception)
            // A null result from the repository is reported as a no-active-session error, as in
            // the played case.
            null -> OperationResult.Error(noActiveSession())
        }
    }

}
