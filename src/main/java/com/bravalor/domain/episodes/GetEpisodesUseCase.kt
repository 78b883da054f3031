/*
 * Requests one page of episodes from the repository with the given filters and reshapes the
 * response into EpisodesData. Each item is mapped to EpisodeModel and paired with the paging
 * metadata, so a caller can ask for the following page; errors pass through with only their
 * exception.
 */
package com.bravalor.domain.episodes

import com.bravalor.data.base.OperationResult
import com.bravalor.data.datasource.episodes.models.EpisodesData
import com.bravalor.data.repository.episodes.EpisodesRepository
import com.bravalor.mappers.toEpisodeModel
import javax.inject.Inject

class GetEpisodesUseCase @Inject constructor(
    private val repo: EpisodesRepository
) {
    suspend operator fun invoke(
        page: Int = 1,
        perPage: Int = 10,
        category: String?,
        season: String?,
        mediaType: String?,
        featured: Boolean?,
        sortDirection: String?,
        sortBy: String?,
        query: String? = null
    ): OperationResult<EpisodesData> {
        when (val response =
            repo.getEpisodes(
                page,
                perPage,
                category,
                season,
                mediaType,
                featured,
                query ?: "",
                sortDirection,
                sortBy
            )) {
            is OperationResult.Success -> {
                // A missing body or data list yields an empty page; nextPage and totalItem stay
                // null when meta is missing.
                val episodesResponse = response.data?.data ?: emptyList()
                val nextPage = response.data?.meta?.nextPage
                val totalItem = response.data?.meta?.totalCount
                val episodesModel = episodesResponse.map { it.toEpisodeModel }.toList()
                return OperationResult.Success(
                    EpisodesData(
                        category?.toIntOrNull() ?: -1,
                        episodesModel,
                        nextPage,
                        totalItem
                    )
                )
            }

            is OperationResult.Error -> {
                return OperationResult.Error(response.exception)
            }
        }
    }
}
