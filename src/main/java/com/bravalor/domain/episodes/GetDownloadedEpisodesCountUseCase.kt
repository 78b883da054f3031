package com.bravalor.domain.episodes

import com.bravalor.data.base.OperationResult
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.data.repository.episodes.EpisodesRepository
import javax.inject.Inject

/**
 * GetDownloadedEpisodesCountUseCase
 * A use case for getting the number of locally stored episodes of a given media type.
 */

class GetDownloadedEpisodesCountUseCase @Inject constructor(
    private val repository: EpisodesRepository,
 ) {

    suspend operator fun invoke(mediaType: EpisodeModel.MediaType): OperationResult<Int> {
        // The repository result, error included, is returned unchanged. It counts only episodes
        // stored locally for the given media type.
        return repository.getLocalEpisodesCount(mediaType)
    }
}
