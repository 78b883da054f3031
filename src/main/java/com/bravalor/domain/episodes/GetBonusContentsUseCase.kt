package com.bravalor.domain.episodes

import com.bravalor.data.base.OperationResult
import com.bravalor.data.repository.episodes.EpisodesRepository
import com.bravalor.mappers.toBonusContent
import com.bravalor.models.BonusContentData
import javax.inject.Inject

/**
 * GetBonusContentsUseCase
 * A use case for getting a list of Bonus Content for a given episode.
 *
 * What it does:
 * - It takes the id of the episode that we want to
 * get the bonus content list for, optional tags and a page.
 *
 * Returns:
 * - [OperationResult.Success] get the list of bonus content.
 * - [OperationResult.Error].
 *
 */

class GetBonusContentsUseCase @Inject constructor(private val repo: EpisodesRepository) {

    suspend operator fun invoke(
        episodeId: String,
        tags: List<String>? = null,
        page: Int = 1
    ): OperationResult<BonusContentData> {

        // page defaults to 1, and tags are passed to the repository as given, null included.
        return when (val result = repo.getBonusContents(
            episodeId = episodeId,
            page = page,
            tags = tags,
        )) {
            is OperationResult.Success -> {
                // A missing response body or list becomes an empty list, so contents is never
                // null.
                val bonusContents = result.data?.data?.map {
                    it.toBonusContent
                }?.toList() ?: emptyList()
                // Missing meta gives nextPage null and totalCount 0. A response with two items and
                // no meta therefore yields two contents, nextPage null and totalCount 0.
                val bonusContentData = BonusContentData(
                    nextPage = result.data?.meta?.nextPage,
                    bonusContents = bonusContents,
                    totalCount = result.data?.meta?.totalCount ?: 0
                )

                OperationResult.Success(bonusContentData)
            }

            is OperationResult.Error -> OperationResult.Error(result.exception)
        }

    }
}
