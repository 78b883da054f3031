/*
 * Keeps the comments screen's state in one MutableStateFlow of UIState and exposes it read-only.
 * Each action raises isLoading, hands a parameter object built from the current comments, count or
 * whole state to an injected helper or use case, and writes the result back in callbacks. Paging
 * rests on nextPage: commentSortBySlug resets it to 1 and fetchComments stores whatever the helper
 * returns. Each value emitted by the stored sort preference sets sortBy and reloads from page 1.
 * The two fetch methods share one Job, so starting one cancels the other in flight.
 */
package com.bravalor.presenter.ui.episodes.viewmodels.comments

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.bravalor.data.base.OperationResult
import com.bravalor.domain.authentication.FetchCurrentUserUseCase
import com.bravalor.domain.episodes.comments.GetCommentsSortByPreferenceUseCase
import com.bravalor.domain.episodes.comments.SaveCommentsSortByPreferenceUseCase
import com.bravalor.models.EpisodeComment
import com.bravalor.network.entities.UserProfile
import com.bravalor.presenter.utils.loggerError

import javax.inject.Inject

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

const val TAG = "CommentsListViewModel"

class CommentsListViewModel @Inject constructor(
    private val baseCommentList: BaseCommentList,
    private val fetchCommentsOperation: FetchCommentsOperation,
    private val reactionComment: ReactionComment,
    private val fetchCurrentUserUseCase: FetchCurrentUserUseCase,
    private val saveCommentsSortByPreferenceUseCase: SaveCommentsSortByPreferenceUseCase,
    private val getCommentsSortByPreferenceUseCase: GetCommentsSortByPreferenceUseCase
) : ViewModel() {

    /**
     * Passed through to fetchCommentsByType and CreateCommentParams to choose which kind of object
     * the comments belong to.
     */
    enum class CommentType {
        BONUS_CONTENT,
        EPISODE
    }

    /**
     * Shared only by fetchComments and fetchCommentsReplies. Each of them cancels the running job
     * before starting, and onCleared cancels it too.
     */
    private var job: Job? = null
    private val _uiState = MutableStateFlow(UIState())
    /**
     * Attached only to createCommentReport's coroutine. An exception thrown there is logged and
     * clears isLoading, so the spinner is not left on.
     */
    private val errorHandler = CoroutineExceptionHandler() { _, exception ->
        loggerError("DebounceClick", "CoroutineException -> $exception")
        _uiState.value = _uiState.value.copy(isLoading = false)
    }

    val uiState: StateFlow<UIState>
        get() = _uiState

    /**
     * Each call starts a new collector in viewModelScope that is not held in job, so fetch
     * cancellation does not stop it. Every emission sets sortBy when it is non-null, stores
     * commentType when one was given, and then reloads from page 1 through commentSortBySlug.
     */
    fun collectSortByPreference(objectId: String, commentType: CommentType?) {
        viewModelScope.launch(context = Dispatchers.IO) {
            _uiState.update { _uiState.value.copy(isLoading = true) }
            getCommentsSortByPreferenceUseCase.retrievePreferenceSortBy.collect { sortByPreference ->
                sortByPreference?.let {
                    _uiState.update { _ -> uiState.value.copy(sortBy = it) }
                }
                commentType?.let { _uiState.update { _ -> uiState.value.copy(commentType = it) } }
                commentSortBySlug(objectId)
            }
        }
    }

    /**
     * On success, the profile is written to state before onSuccess runs. The callback is invoked
     * on the IO dispatcher, not the main thread.
     */
    fun fetchLoggedUser(
        onSuccess: ((userProfile: UserProfile?) -> Unit)? = null
    ) {
        _uiState.value = uiState.value.copy(isLoading = true)
        viewModelScope.launch(context = Dispatchers.IO) {
            when (val result = fetchCurrentUserUseCase()) {
                is OperationResult.Success -> {
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            userProfile = result.data
                        )
                    }
                    onSuccess?.invoke(result.data)
                }

                is OperationResult.Error -> _uiState.value =
                    _uiState.value.copy(isLoading = false)
            }
        }
    }

    /**
     * Only records the choice in state. deleteComment takes its comment as an argument and does
     * not read commentToDelete.
     */
    fun chooseCommentToDelete(comment: EpisodeComment) {
        _uiState.value = uiState.value.copy(
            commentToDelete = comment
        )
    }

    /**
     * Cancels any running fetch. On success, the helper's merged list replaces comments and
     * repliesCreated is emptied. repliesCreated holds the replies that createReplyComment added
     * locally.
     */
    fun fetchCommentsReplies(commentId: Int) {
        job?.cancel()
        job = viewModelScope.launch(context = Dispatchers.IO) {
            _uiState.value = _uiState.value.copy(isLoading = true)
            val fetchReplyParams = FetchReplyParams(
                commentId = commentId,
                state = _uiState.value.copy()
            )
            fetchCommentsOperation.fetchCommentsReplies(
                params = fetchReplyParams,
                onError = {
                    _uiState.value = uiState.value.copy(isLoading = false)
                },
                onSuccess = { comments ->
                    _uiState.value = uiState.value.copy(
                        isLoading = false,
                        comments = comments,
                        repliesCreated = emptyList()
                    )
                }
            )
        }
    }

    // Resets paging and reloads the comments from the first page
    internal fun commentSortBySlug(objectId: String) {
        // Clears paging, reply paging and the loaded comments before fetching. The fetch
        // parameters then carry an empty list and nextPage 1, and the result starts a fresh list.
        _uiState.value = _uiState.value.copy(
            nextPage = 1,
            scrollToBottom = false,
            replyPagination = HashMap(),
            comments = emptyList()
        )
        // Always passes scrollToBottom = false, so a re-sort never jumps to the end.
        fetchComments(objectId, _uiState.value.commentType, false)
    }

    /**
     * If nextPage is null, the launched coroutine does nothing; that is how loading stops after
     * the last page. For example, with nextPage 2 it requests page 2, and the callback stores the
     * next page the helper reports, or null when there is none.
     */
    fun fetchComments(objectId: String?, commentType: CommentType? = CommentType.EPISODE, scrollToBottom: Boolean) {
        job?.cancel()
        job = viewModelScope.launch(context = Dispatchers.IO) {
            uiState.value.nextPage?.let { nextPage ->
                _uiState.update { _uiState.value.copy(isLoading = true) }
                val sortBy = _uiState.value.sortBy

                val params = CommentFetchParams(
                    nextPage,
                    objectId = objectId,
                    sortBy,
                    state = _uiState.value.copy()
                )
                fetchCommentsOperation.fetchCommentsByType(
                    params = params,
                    commentType = commentType,
                    onError = { _uiState.update { uiState.value.copy(isLoading = false) } },
                    onSuccess = { comments, nextPage ->
                        _uiState.update {
                            uiState.value.copy(
                                isLoading = false,
                                nextPage = nextPage,
                                scrollToBottom = scrollToBottom,
                                isLoaded = true,
                                comments = comments
                            )
                        }
                    })
            }
        }
    }

    /**
     * isLoading is set before the coroutine starts. A missing comments list or count is sent as
     * empty or 0. On success, isSubmitting is set to true and replyComment is cleared.
     */
    fun createComment(episodeId: String, content: String, commentType: CommentType? = CommentType.EPISODE) {
        _uiState.value = uiState.value.copy(isLoading = true)
        viewModelScope.launch(context = Dispatchers.IO) {
            val userProfile: UserProfile? = _uiState.value.userProfile
            val comments = _uiState.value.comments ?: emptyList()
            val commentsCount = _uiState.value.commentsCount ?: 0

            val createCommentParams = CreateCommentParams(
                episodeId,
                userProfile = userProfile,
                content = content,
                commentType,
                comments = comments,
                commentsCount
            )
            baseCommentList.createComment(
                params = createCommentParams,
                onError = {
                    _uiState.value = uiState.value.copy(isLoading = false)
                },
                onSuccess = { comments, commentCounter ->
                    _uiState.value = uiState.value.copy(
                        isLoading = false,
                        commentsCount = commentCounter,
                        comments = comments,
                        isSubmitting = true,
                        replyComment = null
                    )
                }
            )
        }
    }

    /**
     * A null argument clears replyComment. Otherwise it stores the mention-prefilled reply built
     * from the tapped comment.
     */
    fun enableReplyComment(episodeComment: EpisodeComment? = null) {
        episodeComment?.let {
            val reply = it.buildCommentMention()
            _uiState.value = _uiState.value.copy(
                replyComment = reply
            )
        } ?: run { _uiState.value = _uiState.value.copy(replyComment = null) }
    }

    /**
     * Works on a copy and stores that copy, so state gets a new object instead of an in-place
     * change to the current one. A null reply stays null.
     */
    fun cancelReplyCommentMention() {
        val replyComment: EpisodeComment? = _uiState.value.replyComment
        val copy = replyComment?.copy()
        copy?.cancelMention()
        _uiState.value = _uiState.value.copy(
            replyComment = copy
        )
    }

    /**
     * Same pattern as cancelReplyCommentMention, restoring the mention on a copy.
     */
    fun reviveReplyCommentMention() {
        val replyComment: EpisodeComment? = _uiState.value.replyComment
        val copy = replyComment?.copy()
        copy?.reviveMention()
        _uiState.value = _uiState.value.copy(
            replyComment = copy
        )
    }

    /**
     * The helper returns the new list and count. replyComment is cleared on success, so an open
     * reply does not outlive the deletion.
     */
    fun deleteComment(comment: EpisodeComment? = null) {
        _uiState.value = uiState.value.copy(isLoading = true)
        viewModelScope.launch(context = Dispatchers.IO) {
            val comments = _uiState.value.comments
            val commentsCount = _uiState.value.commentsCount ?: 0
            val deleteParams = DeleteCommentParams(
                comment,
                comments = comments,
                commentsCount = commentsCount
            )
            baseCommentList.deleteComment(
                params = deleteParams,
                onError = {
                    _uiState.value = uiState.value.copy(isLoading = false)
                },
                onSuccess = { comments, commentCounter ->
                    _uiState.value = uiState.value.copy(
                        isLoading = false,
                        commentsCount = commentCounter,
                        comments = comments,
                        replyComment = null
                    )
                }
            )
        }
    }

    /**
     * Mentions marked cancelled == true are left out; entries whose flag is null are kept. On
     * success, the new reply is appended to repliesCreated. If repliesCreated is null it stays
     * null, because the append goes through a null-safe copy.
     */
    fun createReplyComment(userId: Int, episodeComment: EpisodeComment) {
        _uiState.value = uiState.value.copy(isLoading = true, isSubmitting = true)
        viewModelScope.launch(context = Dispatchers.IO) {
            val commentId: Int = episodeComment.getReplyCommentId()
            val content: String = episodeComment.content ?: ""
            val comments = _uiState.value.comments
            val commentsCount = _uiState.value.commentsCount ?: 0
            val mentions = episodeComment.mentions?.filter { comment -> comment.cancelled != true }
            val createReplyCommentParams = CreateReplyCommentParams(
                commentId,
                content,
                userId = userId,
                comments = comments,
                commentsCount = commentsCount,
                mentions = mentions
            )
            baseCommentList.createReplyComment(
                params = createReplyCommentParams,
                onError = {
                    _uiState.value = uiState.value.copy(isLoading = false)
                },
                onSuccess = { comments, reply, commentCounter ->
                    val repliesCreated = _uiState.value.repliesCreated?.toMutableList()
                    repliesCreated?.add(reply)
                    _uiState.value = uiState.value.copy(
                        isLoading = false,
                        comments = comments,
                        repliesCreated = repliesCreated,
                        commentsCount = commentCounter,
                        replyComment = null
                    )
                }
            )
        }
    }

    /**
     * isReportCommentSendSuccess is reset to false first, so observers only see true for this
     * report's success.
     */
    fun createCommentReport(commentId: String, reason: String, description: String) {
        _uiState.value = uiState.value.copy(isLoading = true, isReportCommentSendSuccess = false)
        viewModelScope.launch(Dispatchers.IO + errorHandler) {
            baseCommentList.createCommentReport(
                commentId, reason, description,
                onSuccess = {
                    _uiState.value = uiState.value.copy(isLoading = false, isReportCommentSendSuccess = true)
                },
                onError = {
                    _uiState.value = uiState.value.copy(isLoading = false)
                }
            )
        }
    }


    /**
     * Runs the reaction through the helper without launching a coroutine here. On success, the
     * comment object itself is toggled by dislikeState, and a copied list is published with
     * isLoading false. On error, the comment is left untouched.
     */
    fun dislikeComment(comment: EpisodeComment? = null) {
        _uiState.value = uiState.value.copy(isLoading = true)
        reactionComment.dislikeComment(
            comment = comment,
            onError = {
                val comments = _uiState.value.comments?.toMutableList()

                _uiState.value = uiState.value.copy(isLoading = false, comments = comments)
            },
            onSuccess = {
                val comments = _uiState.value.comments?.toMutableList()

                comment?.dislikeState()
                _uiState.value = uiState.value.copy(isLoading = false, comments = comments)
            }
        )
    }

    /**
     * Same flow as dislikeComment, with likeState toggling the comment.
     */
    fun likeComment(comment: EpisodeComment? = null) {
        _uiState.value = uiState.value.copy(isLoading = true)
        reactionComment.likeComment(
            comment = comment,
            onError = {
                val comments = _uiState.value.comments?.toMutableList()

                _uiState.value = uiState.value.copy(isLoading = false, comments = comments)
            },
            onSuccess = {
                val comments = _uiState.value.comments?.toMutableList()

                comment?.likeState()
                _uiState.value = uiState.value.copy(isLoading = false, comments = comments)
            }
        )
    }

    /**
     * Skips saving when the slug equals the current sortBy. This method never sets sortBy itself;
     * state changes only through collectSortByPreference's emissions.
     */
    fun saveCommentsSortByPreference(slug: String) {
        if (slug == _uiState.value.sortBy) {
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            saveCommentsSortByPreferenceUseCase.invoke(slug)
        }
    }

    /**
     * Replaces every field with the defaults. It does not cancel job or the preference collector.
     */
    fun clearState() {
        _uiState.value = UIState()
    }

    fun updateCommentCount(count: Int) {
        _uiState.value = uiState.value.copy(commentsCount = count)
    }

    /**
     * Cancels the shared fetch job. viewModelScope's other coroutines are cancelled by the
     * framework when the ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        job?.cancel()
    }
}
