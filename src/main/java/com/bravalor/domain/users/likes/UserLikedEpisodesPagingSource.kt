/*
 * Loads a user's liked episodes page by page for the Paging library, using page numbers as keys.
 * load picks a page position from the key and asks UsersRepository for that page. A successful
 * response becomes a Page that carries the response's previous and next page numbers. A repository
 * error, or a null result with no active session, becomes LoadResult.Error.
 */
package com.bravalor.domain.users.likes

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.bravalor.data.base.OperationResult
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.data.repository.users.UsersRepository
import com.bravalor.mappers.toEpisodeModel
import com.bravalor.network.entities.EpisodesResponse
import com.bravalor.utilities.noActiveSession

class UserLikedEpisodesPagingSource(
    private val userUrl: String,
    private val usersRepository: UsersRepository
) : PagingSource<Int, EpisodeModel>() {
    override fun getRefreshKey(state: PagingState<Int, EpisodeModel>): Int? = 0

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, EpisodeModel> {
        // A null key and a key of 0 both load page 1, and getRefreshKey returns 0, so every
        // refresh starts again from page 1.
        val position = when (val param = params.key ?: 1) {
            0 -> 1
            else -> param
        }

        return when (val operation = usersRepository.getUserLikedEpisodes(userUrl, position)) {
            is OperationResult.Success -> operation.data.toPage()
            is OperationResult.Error -> operation.exception.toError()
            null -> noActiveSession().toError()
        }
    }

    private fun EpisodesResponse?.toPage(): LoadResult<Int, EpisodeModel> {
        // With no response, the page is empty and both keys are null, which stops paging in both
        // directions.
        val data = this?.data?.map { it.toEpisodeModel }.orEmpty()
        val prevKey = this?.meta?.previousPage
        val nextKey = this?.meta?.nextPage

        return LoadResult.Page(
            data,
            prevKey,
            nextKey
        )
    }

    private fun Exception?.toError(): LoadResult<Int, EpisodeModel> {
        return LoadResult.Error(this ?: Exception())
    }
}
