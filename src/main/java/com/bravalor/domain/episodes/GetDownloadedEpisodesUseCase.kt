/*
 * Passes the optional download-state and media-type filters straight to the repository's
 * local-episode query and returns its result unchanged.
 */
package com.bravalor.domain.episodes

import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.data.repository.episodes.EpisodesRepository
import javax.inject.Inject

class GetDownloadedEpisodesUseCase @Inject constructor(
    private val repository: EpisodesRepository,
) {
    suspend operator fun invoke(
        state: EpisodeModel.DownloadState?,
        mediaType: EpisodeModel.MediaType?
    ) =
        repository.getAllLocalEpisodes(state, mediaType)
}
