/*
 * Passes an EpisodeModel straight to the repository's saveEpisode and returns whatever that call
 * returns.
 */
package com.bravalor.domain.episodes

import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.data.repository.episodes.EpisodesRepository
import javax.inject.Inject

class SaveEpisodeUseCase @Inject constructor(
    private val repository: EpisodesRepository
) {

    suspend operator fun invoke(
        episode: EpisodeModel
    ) = repository.saveEpisode(episode)
}
