/*
 * Shows one comment and its paged replies, and drives delete, reply, report, like and dislike
 * actions on them, exposing results through a single UIState flow. getIndividualComment stores the
 * parent comment, whose id the pager reads to build its reply source. Replies created or deleted
 * here are not refetched; instead each is appended to replyModificationEvents, and every emitted
 * page set is rebuilt by replaying that whole event list over it. Actions set isWaitingListener to
 * true before calling BaseCommentList or ReactionComment, and their callbacks reset it to false.
 */
package com.bravalor.presenter.ui.profile.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.insertFooterItem
import androidx.paging.map

import com.bravalor.data.base.OperationResult
import com.bravalor.data.base.PAGING_SIZE
import com.bravalor.data.base.PREFETCH_DISTANCE
import com.bravalor.domain.authentication.FetchCurrentUserUseCase
import com.bravalor.domain.episodes.comments.GetCommentUseCase
import com.bravalor.domain.users.comments.CommentRepliesPagingSourceFactory
import com.bravalor.models.EpisodeComment
import com.bravalor.presenter.ui.episodes.viewmodels.comments.BaseCommentList
import com.bravalor.presenter.ui.episodes.viewmodels.comments.CreateReplyCommentParams
import com.bravalor.presenter.ui.episodes.viewmodels.comments.DeleteCommentParams
import com.bravalor.presenter.ui.episodes.viewmodels.comments.ReactionComment
import com.bravalor.presenter.ui.episodes.viewmodels.comments.dislikeState
import com.bravalor.presenter.ui.episodes.viewmodels.comments.likeState
import com.bravalor.presenter.utils.loggerError
import com.bravalor.utilities.AppState
import com.bravalor.utilities.UserUIState

import javax.inject.Inject

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class IndividualCommentViewViewModel @Inject constructor(
    private val reactionComment: ReactionComment,
    private val baseCommentList: BaseCommentList,
    private val commentRepliesPagingSourceFactory: CommentRepliesPagingSourceFactory,
    private val fetchCurrentUserUseCase: FetchCurrentUserUseCase,
    private val getCommentUseCase: GetCommentUseCase,
    private val appState: AppState
) : ViewModel() {

    // region Variables

    private val replyModificationEvents = MutableStateFlow<List<RepliesModificationEvents>>(emptyList())
    /**
     * Single mutable source of screen state; many updates replace it with copy() of the current
     * value rather than through update.
     */
    private val _uiState = MutableStateFlow(UIState())
    val uiState: StateFlow<UIState>
        get() = _uiState

    val userUIState: StateFlow<UserUIState?>
        get() = appState.userUIState

    /**
     * Used only by createCommentReport's coroutine; besides logging, it clears isWaitingListener
     * so a thrown exception does not leave the screen waiting.
     */
    private val errorHandler = CoroutineExceptionHandler { _, exception ->
        loggerError(
            "DebounceClick",
            "CoroutineException -> $exception"
        )
        _uiState.value =
            uiState.value.copy(
                isWaitingListener = false
            )
    }

    // Loaded replies with the locally added or deleted replies applied on top
    val repliesFromComment: Flow<PagingData<EpisodeComment>> =
        Pager(
            config = PagingConfig(
                pageSize = PAGING_SIZE, prefetchDistance = PREFETCH_DISTANCE
            ),
            pagingSourceFactory = {
                commentRepliesPagingSourceFactory.getCommentRepliesPagingSource(
                    commentId = _uiState.value.individualComment?.id?.toString() ?: "-1"
                )
            }
        ).flow.cachedIn(viewModelScope).combine(replyModificationEvents) { pagingData, events ->
            events.fold(pagingData) { acc, event -> applyEvents(acc, event) }
        }

    init {
        // Loads the current user as soon as the view model is created, independent of which
        // comment is shown.
        getMyUserProfile()
    }

    /**
     * Only a Success changes state; an Error leaves myUserProfile at its UIState default.
     */
    private fun getMyUserProfile() {
        viewModelScope.launch {
            val result = fetchCurrentUserUseCase.invoke()
            if (result is OperationResult.Success) {
                _uiState.update {
                    it.copy(
                        myUserProfile = result.data
                    )
                }
            } else if (result is OperationResult.Error) {

            }
        }
    }

    /**
     * Runs on the IO dispatcher; onError is cleared first so a retry starts from a clean flag,
     * then set to true only when the use case returns Error.
     */
    fun getIndividualComment(
        commentId: String
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            _uiState.update { it.copy(onError = false) }
            val commentResult = getCommentUseCase.invoke(
                commentId = commentId,
                replyId = null,
                commentReactId = null
            )
            if (commentResult is OperationResult.Success) {
                _uiState.update {
                    it.copy(
                        individualComment = commentResult.data,
                        onError = false
                    )
                }

            } else if (commentResult is OperationResult.Error) {
                _uiState.update { it.copy(onError = true) }
            }

        }
    }

    /**
     * Only records the chosen comment in state; the actual removal happens in deleteComment.
     */
    fun chooseCommentToDelete(comment: EpisodeComment) {
        _uiState.value = uiState.value.copy(
            commentToDelete = comment
        )
    }

    /**
     * DeleteCommentParams gets an empty list and 0 here; on success the comment is recorded as a
     * DeleteReply event, so the reply list hides it without reloading. The waiting flag is reset
     * on both outcomes.
     */
    fun deleteComment(
        comment: EpisodeComment
    ) {
        _uiState.value = uiState.value.copy(isWaitingListener = true)
        viewModelScope.launch(Dispatchers.IO) {
            baseCommentList.deleteComment(
                params = DeleteCommentParams(
                    comment,
                    emptyList(),
                    0
                ),
                onError = {
                    _uiState.value = uiState.value.copy(
                        isWaitingListener = false
                    )
                },
                onSuccess = { _, _ ->
                    onDeleteReply(comment)
                    _uiState.value = uiState.value.copy(
                        isWaitingListener = false
                    )
                }
            )
        }
    }

    /**
     * Mentions with cancelled == true are dropped before sending, while null or false ones are
     * kept. On success the returned reply gets its parentCommentId set from the same id the
     * request used, is queued as a NewReply event, and the reply target is cleared.
     */
    fun createReplyComment(
        episodeComment: EpisodeComment
    ) {
        _uiState.value = uiState.value.copy(isWaitingListener = true)
        viewModelScope.launch(Dispatchers.IO) {
            baseCommentList.createReplyComment(
                params = CreateReplyCommentParams(
                    episodeComment.getReplyCommentId(),
                    episodeComment.content ?: "",
                    0,
                    null,
                    0,
                    episodeComment.mentions?.filterNot { it.cancelled == true }
                ),
                onError = {
                    _uiState.value = uiState.value.copy(
                        isWaitingListener = false
                    )
                },
                onSuccess = { _, episodeCommentResult, _ ->
                    episodeCommentResult?.parentCommentId = episodeComment.getReplyCommentId()
                    episodeCommentResult?.let { onNewReply(it) }
                    _uiState.value = uiState.value.copy(
                        isWaitingListener = false,
                        replyToComment = null
                    )
                }
            )
        }
    }

    // endregion

    private fun applyEvents(
        foldPagingData: PagingData<EpisodeComment>,
        events: RepliesModificationEvents
    ): PagingData<EpisodeComment> {
        // Dispatches one event; because the caller folds the list in order, each event sees the
        // result of the ones before it, e.g. [NewReply(A), DeleteReply(B)] first appends A, then
        // hides B.
        return when (events) {
            is RepliesModificationEvents.NewReply -> addNewReplyToList(foldPagingData, events.reply)
            is RepliesModificationEvents.DeleteReply -> removeReplyFromList(foldPagingData, events.reply)
        }
    }

    /**
     * Builds a new list instead of mutating the old one, so the StateFlow emits and the combine in
     * repliesFromComment reapplies all events.
     */
    private fun onNewReply(newReply: EpisodeComment) {
        replyModificationEvents.value = replyModificationEvents.value + RepliesModificationEvents.NewReply(newReply)
    }

    /**
     * Same append pattern as onNewReply; the list only grows, and every recorded event is replayed
     * on each new paging emission.
     */
    private fun onDeleteReply(reply: EpisodeComment) {
        replyModificationEvents.value = replyModificationEvents.value + RepliesModificationEvents.DeleteReply(reply)
    }

    /**
     * Two effects: any already loaded item with the reply's id is replaced by the reply with
     * deleted set to false, and the reply is also inserted as a footer item after the loaded data.
     */
    private fun addNewReplyToList(
        newPagingData: PagingData<EpisodeComment>,
        reply: EpisodeComment
    ): PagingData<EpisodeComment> {
        return newPagingData
            .map { comment ->
                if (comment.id == reply.id) {
                    with(reply) {
                        reply.copy(
                            deleted = false
                        )
                    }
                } else {
                    comment
                }
            }
            .insertFooterItem(item = reply)
    }

    /**
     * The matching item is not removed from the paging data; it is replaced by the reply copied
     * with isVisible = false, and items with other ids pass through unchanged.
     */
    private fun removeReplyFromList(
        newPagingData: PagingData<EpisodeComment>,
        reply: EpisodeComment
    ): PagingData<EpisodeComment> {
        return newPagingData
            .map { comment ->
                if (comment.id == reply.id) {
                    with(reply) {
                        reply.copy(
                            isVisible = false
                        )
                    }
                } else {
                    comment
                }
            }
    }

    // region Actions

    fun createCommentReport(
        commentId: String,
        reason: String,
        description: String
    ) {
        // Clearing isReportCommentSendSuccess first ensures a later true value reflects this
        // report, not an earlier one.
        _uiState.value = uiState.value.copy(
            isWaitingListener = true,
            isReportCommentSendSuccess = false
        )
        // errorHandler is attached only here, so an exception from createCommentReport also resets
        // isWaitingListener.
        viewModelScope.launch(Dispatchers.IO + errorHandler) {
            baseCommentList.createCommentReport(
                commentId,
                reason,
                description,
                onSuccess = {
                    _uiState.value = uiState.value.copy(
                        isWaitingListener = false,
                        isReportCommentSendSuccess = true
                    )
                },
                onError = {
                    _uiState.value = uiState.value.copy(
                        isWaitingListener = false
                    )
                }
            )
        }
    }

    /**
     * Not launched in a coroutine here. Both callbacks call dislikeState on the comment, so the
     * local state changes whether the request succeeds or fails; with a null comment only the
     * waiting flag is reset.
     */
    fun dislikeComment(
        comment: EpisodeComment? = null
    ) {
        _uiState.value = uiState.value.copy(isWaitingListener = true)
        reactionComment.dislikeComment(
            comment,
            onSuccess = {
                comment?.dislikeState()
                _uiState.value = uiState.value.copy(
                    isWaitingListener = false
                )
            },
            onError = {
                comment?.dislikeState()
                _uiState.value = uiState.value.copy(
                    isWaitingListener = false
                )
            }
        )
    }

    /**
     * Mirrors dislikeComment: likeState runs in both onSuccess and onError, and a null comment
     * skips it while the waiting flag is still cleared.
     */
    fun likeComment(
        comment: EpisodeComment? = null
    ) {
        _uiState.value = uiState.value.copy(isWaitingListener = true)
        reactionComment.likeComment(
            comment,
            onSuccess = {
                comment?.likeState()
                _uiState.value = uiState.value.copy(
                    isWaitingListener = false
                )
            },
            onError = {
                comment?.likeState()
                _uiState.value = uiState.value.copy(
                    isWaitingListener = false
                )
            }
        )
    }

    /**
     * A null comment, or a null result from buildCommentMention, clears replyToComment instead of
     * keeping the previous target.
     */
    fun enableReplyComment(episodeComment: EpisodeComment? = null) {
        val episodeCommentToReply = episodeComment?.buildCommentMention()
        if (episodeCommentToReply != null) {
            _uiState.value = _uiState.value.copy(
                replyToComment = episodeCommentToReply
            )
        } else {
            _uiState.value = _uiState.value.copy(
                replyToComment = null
            )
        }
    }

    /**
     * Calls cancelMention on a copy, not on the instance held in state, then stores that copy;
     * when no reply target exists the state stays null.
     */
    fun cancelReplyCommentMention() {
        val episodeCommentToReply = _uiState.value.replyToComment?.copy()
        episodeCommentToReply?.cancelMention()
        _uiState.value = _uiState.value.copy(
            replyToComment = episodeCommentToReply
        )
    }

    /**
     * Counterpart of cancelReplyCommentMention, applying reviveMention to a copy of the current
     * reply target before storing it.
     */
    fun reviveReplyCommentMention() {
        val episodeCommentToReply = _uiState.value.replyToComment?.copy()
        episodeCommentToReply?.reviveMention()
        _uiState.value = _uiState.value.copy(
            replyToComment = episodeCommentToReply
        )
    }

    // endregion

}
