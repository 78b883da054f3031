/*
 * Runs comment actions (create a top-level comment, reply, delete, report) on a background
 * coroutine scope and passes the outcome to caller-supplied callbacks. Each method launches its
 * work on the shared scope and calls a use case that returns an OperationResult. On Success, it
 * edits a mutable copy of the caller's comment list and passes that list and the adjusted total
 * count to onSuccess. The suspend methods return as soon as the launch starts, not when the work
 * finishes, and the callbacks run on the IO dispatcher.
 */
package com.bravalor.presenter.ui.episodes.viewmodels.comments

import com.bravalor.data.base.OperationResult
import com.bravalor.domain.episodes.comments.CommentReportUseCase
import com.bravalor.domain.episodes.comments.CreateBonusContentCommentUseCase
import com.bravalor.domain.episodes.comments.CreateEpisodeCommentUseCase
import com.bravalor.domain.episodes.comments.CreateEpisodeReplyCommentUseCase
import com.bravalor.domain.episodes.comments.DeleteEpisodeCommentsUseCase
import com.bravalor.mappers.toMentionNetwork
import com.bravalor.models.EpisodeComment
import com.bravalor.network.entities.comments.Comment
import com.bravalor.network.entities.comments.CreateCommentRequest

import javax.inject.Inject

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class BaseCommentList @Inject constructor(
    internal val createEpisodeCommentUseCase: CreateEpisodeCommentUseCase,
    internal val createBonusContentCommentUseCase: CreateBonusContentCommentUseCase,
    internal val deleteEpisodeCommentsUseCase: DeleteEpisodeCommentsUseCase,
    internal val createEpisodeReplyCommentUseCase: CreateEpisodeReplyCommentUseCase,
    private val commentReportUseCase: CommentReportUseCase
) : IBaseCommentList {

    /**
     * Uncaught failures in launched work that has no handler of its own are only printed here.
     */
    private val handler = CoroutineExceptionHandler { context, throwable ->
        println("throwable: $throwable, jobContext: ${context[Job]}")
    }

    /**
     * Cancelling this job cancels every operation still running on scope.
     */
    val job: CompletableJob = SupervisorJob()
    /**
     * All launches share this supervisor Job. One failed launch does not cancel it, so later
     * launches on scope still run.
     */
    val scope = CoroutineScope(job + Dispatchers.IO + handler)

    /**
     * Sends the reply with the parent id as a string and its mentions converted by
     * toMentionNetwork, then adds it to the parent's first replies in the returned list.
     */
    override suspend fun createReplyComment(
        params: CreateReplyCommentParams,
        onError: () -> Unit,
        onSuccess: (List<EpisodeComment>, newComment: EpisodeComment, commentsCount: Int) -> Unit
    ) {
        // This launch's own handler is used instead of the scope handler, so an exception from the
        // use case or from editing the list calls onError rather than only being printed.
        scope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, _ -> onError() }) {
            val result: OperationResult<EpisodeComment> = createEpisodeReplyCommentUseCase.invoke(
                CreateCommentRequest(
                    parentId = params.commentId.toString(),
                    comment = Comment(
                        params.content,
                        params.mentions?.map { it.toMentionNetwork() })
                )
            )
            // Any other result kind calls neither callback.
            when (result) {
                is OperationResult.Success -> {
                    val mutableList = params.comments?.toMutableList()
                    val itemIndex = mutableList?.indexOfFirst { it?.id == params.commentId } ?: -1
                    // With no list, or no parent in it (IndividualCommentView passes null), the list
                    // is returned unchanged: the reply was created, so it is still a success.
                    val item = if (itemIndex != -1) mutableList?.get(itemIndex) else null
                    // The parent's reply list is copied and the parent is replaced through copy,
                    // so the objects in the caller's list are not changed. For example, a parent
                    // with repliesCount 2 becomes a new item with 3.
                    val firstReplies = item?.firstReplies?.toMutableList()
                    // The response has no parent id; link the reply to its parent so it can be deleted from it.
                    result.data.parentCommentId = params.commentId
                    firstReplies?.add(result.data)
                    if (item != null) mutableList?.set(
                        itemIndex, item.copy(
                            firstReplies = firstReplies,
                            repliesCount = item.repliesCount?.plus(1)
                        )
                    )
                    // With no list given, an empty list is returned.
                    val sortedComments =
                        mutableList?.sortWithLastUserComment(params.userId) ?: emptyList()
                    // The total goes up by one even when the parent was not found. For example, 10
                    // becomes 11.
                    onSuccess(sortedComments, result.data, params.commentsCount + 1)
                }
                is OperationResult.Error -> {
                    onError()
                }
                else -> {}
            }
        }
    }

    /**
     * On success, removes the comment from a copy of the list, or marks it deleted, depending on
     * whether it is a top-level comment or a reply.
     */
    override suspend fun deleteComment(
        params: DeleteCommentParams,
        onError: () -> Unit,
        onSuccess: (List<EpisodeComment>, Int) -> Unit
    ) {
        scope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, _ -> onError() }) {
            val result = deleteEpisodeCommentsUseCase.invoke(params.comment?.id.toString())
            when (result) {
                is OperationResult.Success -> {
                    val comments =
                        params.comments?.toMutableList()
                    // A parentCommentId of -1 marks a top-level comment. If it has no replies, it
                    // is removed. Otherwise it stays in place with its deleted flag set, so its
                    // replies are still shown. The flag is set on the same object the caller's
                    // list holds.
                    if (params.comment?.parentCommentId == -1) {
                        if (params.comment?.repliesCount == 0) {
                            comments?.remove(params.comment)
                        } else {
                            params.comment?.deleted = true
                        }
                    } else if (comments != null) {
                        // For a reply, the parent is found by parentCommentId. Nothing changes if
                        // the parent or the reply cannot be found.
                        val itemIndex =
                            comments
                                .indexOfFirst { it?.id == params.comment?.parentCommentId }
                        if (itemIndex != -1) {
                            val item = comments[itemIndex]
                            val firstReplies = item?.firstReplies?.toMutableList() ?: ArrayList()
                            val index = firstReplies.indexOfFirst { it?.id == params.comment?.id }
                            if (index != -1) {
                                firstReplies.removeAt(index)
                                // Unlike in createReplyComment, the parent item is changed in
                                // place, and this also affects the caller's list.
                                item?.firstReplies = firstReplies
                                item?.repliesCount = (item?.repliesCount ?: 0) - 1
                                comments[itemIndex] = item
                                // A parent that was already marked deleted is dropped once its
                                // last reply is gone. For example, repliesCount 1 becomes 0 and
                                // the parent is removed.
                                if(item?.deleted == true && item.repliesCount == 0) {
                                    comments.remove(item)
                                }
                            }
                        }
                    }
                    // The total always drops by exactly one, even when a deleted parent is removed
                    // along with the reply. For example, 5 becomes 4.
                    onSuccess(comments?.toList() ?: emptyList(), params.commentsCount - 1)
                }
                is OperationResult.Error -> {
                    onError()
                }
                else -> {}
            }
        }
    }

    override suspend fun createComment(
        params: CreateCommentParams,
        onError: () -> Unit,
        onSuccess: (List<EpisodeComment>, Int) -> Unit
    ) {
        scope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, _ -> onError() }) {
            // EPISODE comments are sent as a CreateCommentRequest with no mentions. Every other
            // type goes to the bonus-content use case with the id and the text.
            val result = if ((params.commentType == CommentsListViewModel.CommentType.EPISODE)) {
                createEpisodeCommentUseCase.invoke(
                    CreateCommentRequest(
                        params.episodeId,
                        Comment(params.content, null)
                    )
                )
            } else {
                createBonusContentCommentUseCase.invoke(
                    params.episodeId,
                    params.content
                )
            }
            when (result) {
                is OperationResult.Success -> {
                    // The new comment is inserted at index 0 before sorting. If there is no
                    // profile, 0 is used as the user id.
                    val comments = params.comments.toMutableList().apply { add(0, result.data) }
                    onSuccess(
                        comments.sortWithLastUserComment(params.userProfile?.id ?: 0),
                        params.commentsCount + 1
                    )
                }
                is OperationResult.Error -> {
                    onError()
                }
                else -> {}
            }
        }
    }

    override suspend fun createCommentReport(
        commentId: String,
        reason: String,
        description: String,
        onSuccess: () -> Unit,
        onError: () -> Unit
    ) {
        // No dispatcher is given here, so this launch runs on Dispatchers.IO from scope. A thrown
        // exception calls onError.
        scope.launch(CoroutineExceptionHandler { _, _ -> onError() }) {
            val result = commentReportUseCase.invoke(commentId, reason, description)
            when(result) {
                is OperationResult.Success -> onSuccess()
                is OperationResult.Error -> onError()
            }
        }
    }
}
