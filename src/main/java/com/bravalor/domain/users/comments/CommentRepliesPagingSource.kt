/*
 * Supplies Paging 3 with the replies to one comment, ten per page, from CommentRepository. load
 * maps a Success to a Page whose keys come from the response meta, and maps an Error or null
 * result to LoadResult.Error. getRefreshKey picks the page to reload near the scroll position.
 */
package com.bravalor.domain.users.comments

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.bravalor.data.base.OperationResult
import com.bravalor.data.repository.comment.CommentRepository
import com.bravalor.domain.episodes.mappers.toEpisodeModel
import com.bravalor.models.EpisodeComment
import com.bravalor.network.entities.comments.CommentEntityResponse
import com.bravalor.utilities.noActiveSession

class CommentRepliesPagingSource(
    private val commentId: String,
    private val commentRepository: CommentRepository,
): PagingSource<Int, EpisodeComment>() {

    /**
     * Works back from the closest page's neighbours. A prevKey of 2 gives 3, or with no prevKey a
     * nextKey of 4 gives 3. The result is null when there is no anchor or no keys.
     */
    override fun getRefreshKey(state: PagingState<Int, EpisodeComment>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.let { anchorPage ->
                anchorPage.prevKey?.plus(1)
                    ?: anchorPage.nextKey?.minus(1)
            }
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, EpisodeComment> {
        // The first load has no key and starts at page 1, and a key of 0 is also sent as page 1.
        val currentPage = params.key ?: 1
        return when (val result = commentRepository.getReplyComments(
            page = if (currentPage == 0) 1 else currentPage,
            10,
            commentId = commentId
        )) {
            is OperationResult.Success -> onSuccess(result.data)
            is OperationResult.Error -> onError(result.exception)
            // A null result is reported as having no active session.
            null -> onError(noActiveSession())
        }
    }

    private fun onSuccess(data: CommentEntityResponse?): LoadResult<Int, EpisodeComment> {
        // Each reply gets its parent id from commentId.toInt(), which throws on a non-numeric id.
        // Missing data gives an empty page.
        val result = data?.data?.map { commentUrl ->
            commentUrl.toEpisodeModel.apply { parentCommentId = commentId.toInt() }
        } ?: emptyList()
        // If meta is null, both keys are null and paging stops in both directions.
        return LoadResult.Page(
            data = result,
            prevKey = data?.meta?.previousPage,
            nextKey = data?.meta?.nextPage
        )
    }

    /**
     * A null exception becomes a bare Exception, so LoadResult.Error always gets a non-null
     * throwable.
     */
    private fun onError(exception: Exception?): LoadResult<Int, EpisodeComment> {
        return LoadResult.Error(exception ?: Exception())
    }

}
