/*
 * Holds the state of a screen that shows one episode comment with its first replies, the episode,
 * and a reply composer, all in one ReplyReactionState published through a StateFlow. Public
 * actions either launch work in viewModelScope or pass onSuccess and onError callbacks to
 * ReactionComment or BaseCommentList. Those callbacks then write a copied state back. Reactions
 * and newly created replies are merged into the loaded comment by updateComment, which replaces a
 * reply whose id matches or appends it. The reply target, replyToComment, is either a mention
 * built from a reply or the main comment, and its mention can be cancelled or revived.
 */
package com.bravalor.presenter.ui.episodes.viewmodels.comments

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.bravalor.data.base.OperationResult
import com.bravalor.domain.episodes.GetEpisodeUseCase
import com.bravalor.domain.episodes.comments.GetCommentUseCase
import com.bravalor.models.EpisodeComment
import com.bravalor.presenter.utils.loggerError

import javax.inject.Inject

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ReplyReactionViewModel @Inject constructor(
    private val getCommentUseCase: GetCommentUseCase,
    private val getEpisodeUseCase: GetEpisodeUseCase,
    private val reactionComment: ReactionComment,
    private val baseCommentList: BaseCommentList
) : ViewModel() {

    /**
     * State is always replaced through copy, never edited in place, so collectors receive a new
     * value; uiState exposes the same flow as read-only.
     */
    private val _uiState = MutableStateFlow(ReplyReactionState())
    val uiState: StateFlow<ReplyReactionState> = _uiState

    /**
     * Only the report coroutine uses this handler; if that call throws, it logs the exception and
     * clears isLoading.
     */
    private val errorHandler = CoroutineExceptionHandler { _, exception ->
        loggerError("DebounceClick", "CoroutineException -> $exception")
        _uiState.value = _uiState.value.copy(isLoading = false)
    }

    fun getComment(commentId: String, replyId: String?, commentReactId: String?, refreshComment: Boolean = false) {
        viewModelScope.launch {
            // Skips the fetch when the same comment is already loaded, unless refreshComment is
            // true; ids are compared as strings, so a loaded id 42 matches commentId "42".
            if (uiState.value.comment?.id?.toString() == commentId && !refreshComment)
                return@launch

            when (val result = getCommentUseCase(commentId, replyId, commentReactId)) {
                is OperationResult.Success -> {
                    _uiState.value = _uiState.value.copy(comment = result.data, commentNotFound = false)
                    // Looks for the reply named by replyId among firstReplies; when none matches,
                    // enableReplyComment gets null and sets the reply target to the main comment.
                    val replyComment = result.data?.firstReplies?.find {
                        it?.id?.toString() == replyId
                    }

                    enableReplyComment(replyComment)

                    loading(isLoading = false)
                }

                is OperationResult.Error -> {
                    // On error, the comment is dropped and commentNotFound is set, so a comment
                    // shown earlier does not stay on screen.
                    _uiState.value = _uiState.value.copy(comment = null, commentNotFound = true)
                    loading(isLoading = false)
                }
            }
        }
    }

    fun getEpisode(episodeId: String) {
        viewModelScope.launch {
            // On error the episode field keeps its previous value and only loading is cleared.
            when (val result = getEpisodeUseCase(episodeId, remote = true)) {
                is OperationResult.Success -> {
                    _uiState.value = _uiState.value.copy(episode = result.data)

                    loading(isLoading = false)
                }

                is OperationResult.Error -> {
                    loading(isLoading = false)
                }
            }
        }
    }

    /**
     * React to comment by type (like, dislike)
     */
    fun dislikeComment(comment: EpisodeComment?, reply:Boolean) {
        // Loading is cleared by onError, or on success through updateComment.
        loading(true)
        reactionComment.dislikeComment(
            comment,
            onError = {
                loading(isLoading = false)
            },
            onSuccess = {
                viewModelScope.launch {
                    // The reaction is applied to the comment object only after the server call
                    // succeeds; updateComment then publishes it, either in firstReplies or as the
                    // main comment, depending on reply.
                    comment?.dislikeState()
                    updateComment(comment, reply)
                }
            }
        )
    }

    /**
     * Same flow as dislikeComment, with likeState applied on success.
     */
    fun likeComment(comment: EpisodeComment?, reply: Boolean) {
        // Set before the request starts and cleared by onError or by updateComment.
        loading(true)
        reactionComment.likeComment(
            comment,
            onError = {
                loading(isLoading = false)
            },
            onSuccess = {
                viewModelScope.launch {
                    comment?.likeState()
                    updateComment(comment, reply)
                }
            }
        )
    }

    /**
     * Create reply comment.
     * Mentions marked as cancelled are left out.
     */
    fun createReplyComment(userId: Int, episodeComment: EpisodeComment) {
        loading(isLoading = true)
        viewModelScope.launch {
            baseCommentList.createReplyComment(
                CreateReplyCommentParams(
                    commentId = episodeComment.getReplyCommentId(),
                    content = episodeComment.content.orEmpty(),
                    userId = userId,
                    comments = listOfNotNull(uiState.value.comment),
                    commentsCount = 0,
                    mentions = episodeComment.mentions?.filter { it.cancelled != true }
                ),
                onError = { loading(isLoading = false) },
                onSuccess = { _, newComment, _ ->
                    if (newComment != null) {
                        // Links the new reply to its thread before it is merged; since its id
                        // matches no existing reply, updateComment appends it, and then the reply
                        // target is reset to the main comment.
                        newComment.parentCommentId = episodeComment.getReplyCommentId()
                    }
                    newComment?.let {
                        updateComment(newComment, true)
                        removeMentionsFromReplyComment()
                    }
                }
            )
        }
    }

    fun createCommentReport(commentId: String, reason: String, description: String) {
        // Resets isReportCommentSendSuccess first, so a later success sets it from false to true and shows up as a
        // change.
        _uiState.value = _uiState.value.copy(isLoading = true, isReportCommentSendSuccess = false)

        // Runs on Dispatchers.IO; the callbacks write to MutableStateFlow.value, which can be set
        // from any thread.
        viewModelScope.launch(Dispatchers.IO + errorHandler) {
            baseCommentList.createCommentReport(
                commentId,
                reason,
                description,
                onSuccess = {
                    _uiState.value = _uiState.value.copy(isLoading = false, isReportCommentSendSuccess = true)
                },
                onError = {
                    loading(isLoading = false)
                }
            )
        }
    }

    /**
     * Choose the comment to delete
     */
    fun chooseCommentToDelete(comment: EpisodeComment, reply: Boolean) {
        // deleted stays false until deleteComment succeeds.
        _uiState.value = uiState.value.copy(
            commentToDelete = CommentToDelete(comment, reply, false)
        )
    }

    fun removeRepliedComment(comment: EpisodeComment?) {
        if (comment != null) {
            // Removes the reply by equality from a copy of firstReplies; if no comment is loaded,
            // repliedList is null and the state's comment stays null.
            val repliedList = _uiState.value.comment?.firstReplies?.toMutableList()

            repliedList?.remove(comment)

            _uiState.value = _uiState.value
                .copy(comment = _uiState.value.comment?.copy(firstReplies = repliedList))
        }
    }

    /**
     * Delete comment
     */
    fun deleteComment(comment: EpisodeComment? = null) {
        _uiState.value = uiState.value.copy(isLoading = true)
        viewModelScope.launch {
            // Only commentToDelete is marked as deleted on success; firstReplies is not changed
            // here, while removeRepliedComment removes a reply from that list.
            baseCommentList.deleteComment(
                params = DeleteCommentParams(
                    comment = comment,
                    comments = emptyList(),
                    commentsCount = 1
                ),
                onError = { loading(isLoading = false) },
                onSuccess = { _, _ ->
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        commentToDelete = uiState.value.commentToDelete?.copy(deleted = true)
                    )
                }
            )
        }
    }

    /**
     * Set the comment to reply to, with a mention built from the given comment.
     * Falls back to the main comment when no mention can be built.
     * @param episodeComment - comment that he/she want to mention.
     */
    fun enableReplyComment(episodeComment: EpisodeComment? = null) {
        // A null episodeComment or a null mention falls back to the loaded main comment, which can
        // itself be null.
        episodeComment?.buildCommentMention()?.let {
            _uiState.value = _uiState.value.copy(replyToComment = it)
        } ?: run {
            _uiState.value = _uiState.value.copy(replyToComment = uiState.value.comment)
        }
    }

    /**
     * Cancel the mention on the reply comment
     */
    fun cancelReplyCommentMention() {
        // The mention is cancelled on a copy, and that copy is published, instead of changing the
        // object the state already holds.
        val nowComment = _uiState.value.replyToComment?.copy()

        nowComment?.cancelMention()

        _uiState.value = _uiState.value.copy(replyToComment = nowComment)
    }

    /**
     * Revive the mention on the reply comment
     */
    fun reviveReplyCommentMention() {
        // Mirrors cancelReplyCommentMention, calling reviveMention on a copy.
        val nowComment = _uiState.value.replyToComment?.copy()

        nowComment?.reviveMention()

        _uiState.value = _uiState.value.copy(replyToComment = nowComment)
    }

    // UTILS UI
    /**
     * Reset the reply target to the main comment, dropping any mention
     */
    private fun removeMentionsFromReplyComment() {
        _uiState.value =
            _uiState.value.copy(replyToComment = _uiState.value.comment)
    }

    /**
     * With reply false, the given comment becomes the main comment. With reply true, it is merged
     * into firstReplies: for replies with ids [1, 2], a comment with id 2 replaces index 1, while
     * id 3 is appended, giving [1, 2, 3]. If no main comment is loaded, the list is null and the
     * comment becomes null.
     */
    private fun updateComment(comment: EpisodeComment?, reply: Boolean) {
        var newComment : EpisodeComment? =  comment
        if (reply) {
            val commentsList = _uiState.value.comment?.firstReplies?.toMutableList()
            // update the replies of the parent comment
            val searchIndex = commentsList?.indexOfFirst {
                // Matches by id with ==, so an updated copy replaces the stale entry even when
                // other fields differ.
                it?.id == comment?.id
            } ?: -1
            if (searchIndex >= 0) {
                comment?.let { commentsList?.set(searchIndex, it) }
            } else {
                comment?.let { commentsList?.add(it) }
            }
            newComment = _uiState.value.comment?.copy(firstReplies = commentsList)
        }

        // Also clears isLoading, which ends the loading started by the like, dislike and reply
        // actions.
        _uiState.value = uiState.value.copy(
            isLoading = false,
            comment = newComment
        )
    }

    private fun loading(isLoading: Boolean) {
        _uiState.value = _uiState.value.copy(isLoading = isLoading)
    }
}
