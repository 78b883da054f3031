/*
 * Runs paged comment fetches for episodes, bonus content and comment replies, and reports results
 * through callbacks instead of return values. Each method launches a coroutine in a shared
 * SupervisorJob scope on Dispatchers.IO and returns without waiting, so the callbacks run later on
 * an IO thread. The page to request and the comments already loaded come from the passed UIState.
 * Each new page is appended to a copy of those comments, and reply paging progress is written back
 * into the state's replyPagination map.
 */
package com.bravalor.presenter.ui.episodes.viewmodels.comments

import androidx.media3.common.util.Log
import com.bravalor.data.base.OperationResult
import com.bravalor.domain.episodes.comments.GetBonusContentCommentsUseCase
import com.bravalor.domain.episodes.comments.GetEpisodeCommentsUseCase
import com.bravalor.domain.episodes.comments.GetEpisodeReplyCommentsUseCase
import com.bravalor.models.CommentModelResponse
import com.bravalor.models.EpisodeComment
import javax.inject.Inject
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class FetchCommentsOperation @Inject constructor(
    private val getEpisodeCommentsUseCase: GetEpisodeCommentsUseCase,
    private val getBonusContentCommentsUseCase: GetBonusContentCommentsUseCase,
    private val getEpisodeReplyCommentsUseCase: GetEpisodeReplyCommentsUseCase,
) : IFetchCommentsOperation {
    /**
     * Logs an exception from launched work that has no handler of its own.
     */
    val handler = CoroutineExceptionHandler { ctx, e ->
        val jobContext = ctx[Job]
        Log.e("CommentsListViewModel", "throwable: $e, jobContext: $jobContext")
    }

    /**
     * Every launch here shares this job. Because it is a SupervisorJob, one failed fetch does not
     * cancel the scope or the other fetches, but cancelling this job cancels all of them.
     */
    val job: CompletableJob = SupervisorJob()
    val scope = CoroutineScope(job + Dispatchers.IO + handler)

    suspend fun fetchCommentsByType(
        params: CommentFetchParams,
        commentType: CommentsListViewModel.CommentType? = CommentsListViewModel.CommentType.EPISODE,
        onError: () -> Unit,
        onSuccess: (List<EpisodeComment>?, Int?) -> Unit
    ) {
        // Only EPISODE takes the episode path; any other value, including null, fetches
        // bonus-content comments.
        if (commentType == CommentsListViewModel.CommentType.EPISODE) {
            fetchComments(params, onError, onSuccess)
        } else {
            fetchBonusComments(params, onError, onSuccess)
        }
    }

   override suspend fun fetchComments(
        params: CommentFetchParams,
        onError: () -> Unit,
        onSuccess: (List<EpisodeComment>?, Int?) -> Unit
    ) {
        // This per-launch handler replaces the scope's logging handler, so a thrown exception ends
        // in onError rather than in a log entry.
        scope.launch(CoroutineExceptionHandler { _, _ -> onError() }) {
            with(params.state) {
                // -1 is sent when params has no nextPage, and null ids or sort values become empty
                // strings.
                val result = getEpisodeCommentsUseCase.invoke(
                    params.nextPage ?: -1, params.objectId.orEmpty(), params.sortBy.orEmpty()
                )

                if (result is OperationResult.Success) {
                    // Copies the loaded comments and appends the new page: 10 loaded plus 5
                    // received gives 15, passed on with the response's nextPage. If state.comments
                    // is null, onSuccess gets null.
                    val comments = comments?.toMutableList()
                    val commentsResult: CommentModelResponse? = result.data
                    commentsResult?.data?.let { comments?.addAll(it) }
                    onSuccess(comments, commentsResult?.nextPage)
                } else {
                    onError()
                }
            }
        }
    }

    override suspend fun fetchBonusComments(
        params: CommentFetchParams,
        onError: () -> Unit,
        onSuccess: (List<EpisodeComment>?, Int?) -> Unit
    ) {
        scope.launch(CoroutineExceptionHandler { _, _ -> onError() }) {
            with(params.state) {
                // Here nextPage is read from params.state rather than params as in fetchComments,
                // and no sort order is sent.
                val result = getBonusContentCommentsUseCase.invoke(
                    nextPage ?: -1,
                    params.objectId.orEmpty()
                )

                if (result is OperationResult.Success) {
                    val comments = comments?.toMutableList()
                    val commentsResult: CommentModelResponse? = result.data
                    commentsResult?.data?.let { comments?.addAll(it) }

                    // The merged list is reordered by sortWithLastUserComment, keyed on the
                    // profile id or on 0 when there is no profile.
                    val sortedComments = comments?.sortWithLastUserComment(userProfile?.id ?: 0)

                    onSuccess(sortedComments, commentsResult?.nextPage)
                } else {
                    onError()
                }
            }
        }
    }

    override suspend fun fetchCommentsReplies(
        params: FetchReplyParams,
        onError: () -> Unit,
        onSuccess: (List<EpisodeComment>?) -> Unit
    ) {
        // The page is read from the per-comment map before launching and defaults to 1, so comment
        // 42 with no entry requests page 1.
        val nextPage = params.state.replyPagination?.get(params.commentId) ?: 1
        scope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, _ -> onError() }) {
            val result = getEpisodeReplyCommentsUseCase.invoke(
                nextPage,
                commentId = params.commentId.toString()
            )

            if (result is OperationResult.Success) {
                val commentsResult: CommentModelResponse? = result.data
                // Writes the response's nextPage back into the shared state map, so the next call
                // for this comment asks for that page; a null nextPage leaves the entry unchanged.
                commentsResult?.nextPage?.let {
                    params.state.replyPagination?.set(
                        params.commentId,
                        it
                    )
                }
                val newRepliesComments = commentsResult?.data

                // onSuccess fires only when the response carries reply data; the replies are
                // merged under the parent comment together with the state's repliesCreated list.
                newRepliesComments?.let { replies ->
                    val updatedComments = params.state.comments?.addRepliesComments(
                        params.commentId,
                        params.state.repliesCreated ?: emptyList(),
                        replies
                    )
                    onSuccess(updatedComments)
                }
            } else if (result is OperationResult.Error) {
                onError()
            }
        }
    }
}
