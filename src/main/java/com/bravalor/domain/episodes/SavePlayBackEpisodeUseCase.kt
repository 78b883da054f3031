package com.bravalor.domain.episodes

import com.bravalor.data.base.OperationResult
import com.bravalor.data.repository.episodes.EpisodesRepository
import com.bravalor.network.entities.PlayBack
import com.bravalor.network.entities.SavePlayBackRequest
import com.bravalor.utilities.noActiveSession
import javax.inject.Inject

/**
 * Custom [SavePlayBackEpisodeUseCase] which saves the playback position of an episode
 */
class SavePlayBackEpisodeUseCase @Inject constructor(
    private val episodesRepository: EpisodesRepository
) {
    /**
     * Get the data required from the data logic layer to update the UI.
     *
     * @return result of an operation on the request episode to register play state
     */
    suspend operator fun invoke(
        episodeId: String,
        playBackAt: Long
    ): OperationResult<Unit> {
        // playBackAt is wrapped unchanged into the request body, with no range check here.
        val playBackRequest = SavePlayBackRequest(
            playback = PlayBack(
                lastSecondPlayed = playBackAt
            )
        )
        // A null repository result means there is no active session. It becomes an error, so
        // callers always receive a non-null result.
        return episodesRepository.savePlayBackEpisode(episodeId, playBackRequest) ?: OperationResult.Error(noActiveSession())
    }
}
