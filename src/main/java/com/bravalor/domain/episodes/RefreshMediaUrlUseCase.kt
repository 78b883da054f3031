/*
 * Asks the repository to refresh an episode's media URL and maps the returned value to an
 * EpisodeModel, yielding null when the repository returns null.
 */
package com.bravalor.domain.episodes

import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.data.repository.episodes.EpisodesRepository
import com.bravalor.mappers.toEpisodeModel
import javax.inject.Inject

class RefreshMediaUrlUseCase @Inject constructor(
    private val repo: EpisodesRepository
) {
    suspend operator fun invoke(episodeId: String): EpisodeModel? {
        return repo.refreshMediaUrl(episodeId)?.toEpisodeModel
    }
}
