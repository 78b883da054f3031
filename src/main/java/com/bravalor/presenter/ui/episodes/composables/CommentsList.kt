package com.bravalor.presenter.ui.episodes.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bravalor.models.EpisodeComment
import com.bravalor.network.entities.Tier
import com.bravalor.presenter.R
import com.bravalor.presenter.service.audio.AudioServiceHandler
import com.bravalor.presenter.ui.episodes.viewmodels.comments.CommentsListViewModel
import com.bravalor.presenter.ui.episodes.viewmodels.comments.CommentsListViewModel.CommentType
import com.bravalor.presenter.ui.theme.success2
import com.bravalor.presenter.ui.widget.PopupWindowDialog
import com.bravalor.presenter.ui.widget.audio.DetailStickyPlayer
import com.bravalor.presenter.ui.widget.comments.DeleteCommentDialog
import com.bravalor.presenter.ui.widget.comments.ReportDialog
import com.bravalor.utilities.UserUIState
import kotlinx.coroutines.launch

@Composable
fun CommentsList(
    objectId: String,
    totalCommentCount: Int,
    episodeTier: Tier,
    state: UserUIState?,
    visible: Boolean? = true,
    onJoinNow: () -> Unit,
    type: CommentType = CommentType.EPISODE,
    showStickyPlayer: Boolean = false,
    audioServiceHandler: AudioServiceHandler? = null,
    viewModel: CommentsListViewModel = hiltViewModel(),
    onSearchUserProfile: ((String) -> Unit)? = null,
    onCommentCount: ((Int) -> Unit)? = null,
    onShowCommentList: ((SheetValue) -> Unit)? = null,
    onOpenLink: ((String) -> Unit)? = null,
    onOpenEmail: ((String) -> Unit)? = null,
    onStickyPlayerClick: (() -> Unit)? = null,
    onPlayPauseClick: (() -> Unit)? = null,
    onSickTo: ((Float) -> Unit)? = null
) {

    val density = LocalDensity.current
    val commentsListState by viewModel.uiState.collectAsStateWithLifecycle()
    val commentsList = commentsListState.comments
    // nextPage is taken as 1 when absent, so "load more" shows only when the next page number is
    // above 1. A nextPage of 2 gives true, while null or 1 gives false.
    val hasNextComments: Boolean = (commentsListState.nextPage ?: 1) > 1
    val isLoading: Boolean? = commentsListState.isLoading
    val isUserLoggedIn: Boolean = commentsListState.userProfile != null
    val commentsCount: Int = commentsListState.commentsCount ?: 0
    val commentToDelete: EpisodeComment? = commentsListState.commentToDelete
    val reportReasons = commentsListState.reportReasons
    val sortOption = commentsListState.sortOption
    val coroutineScope = rememberCoroutineScope()

    val partiallyExpandedState = rememberModalBottomSheetState(
        skipPartiallyExpanded = false
    )

    // This sheet state is remembered without keys. It starts Hidden with partial expansion
    // allowed, and it keeps the density from the first composition.
    val replyBottomSheetState = remember {
        SheetState(
            false,
            density,
            SheetValue.Hidden
        )
    }

    var isReportCommentSendSuccess by rememberSaveable { mutableStateOf(false) }
    var isReportCommentDialogShown by rememberSaveable { mutableStateOf(false) }
    var isDeleteCommentDialogShown by rememberSaveable { mutableStateOf(false) }
    var reportCommentId by rememberSaveable { mutableStateOf("") }
    val keyboardController = LocalSoftwareKeyboardController.current
    val isAudioPlaying by remember { mutableStateOf(audioServiceHandler?.isPlaying) }

    // Copies the view model's flag into local saveable state so the popup can be dismissed here.
    // It runs again only when the view model's value changes, and null counts as false.
    LaunchedEffect(commentsListState.isReportCommentSendSuccess) {
        isReportCommentSendSuccess = commentsListState.isReportCommentSendSuccess ?: false
    }

    // Submit reports the comment whose id onReport stored in reportCommentId.
    ReportDialog(
        title = stringResource(id = R.string.report_comment_text),
        reasons = reportReasons,
        isShown = isReportCommentDialogShown,
        onCancel = {
            isReportCommentDialogShown = false
        },
        onSubmit = { reason, description ->
            isReportCommentDialogShown = false
            viewModel.createCommentReport(reportCommentId, reason, description)
        }
    )

    PopupWindowDialog(
        modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
        isVisible = isReportCommentSendSuccess,
        renderText = stringResource(id = R.string.report_sent_successfully_text),
        bgColor = success2,
        leadingIcon = R.drawable.check,
        onDismissRequest = {
            isReportCommentSendSuccess = false
        }
    )

    // Deletes the comment that onDelete stored through setCommentToDelete before opening this
    // dialog.
    DeleteCommentDialog(
        isShown = isDeleteCommentDialogShown,
        onCancel = {
            isDeleteCommentDialogShown = false
        },
        onDelete = {
            isDeleteCommentDialogShown = false
            viewModel.deleteComment(commentToDelete)
        }
    )

    // Keyed on objectId, so a new object clears the previous comments before anything loads. The
    // first page is requested with refresh on, and only after the logged user has been fetched.
    LaunchedEffect(objectId) {
        viewModel.clearState()
        viewModel.fetchLoggedUser {
            viewModel.fetchComments(objectId, true, null, type = type)
        }
    }

    // A count of zero is never reported, so the caller keeps whatever count it had before.
    LaunchedEffect(commentsCount) {
        if (commentsCount > 0) {
            onCommentCount?.invoke(commentsCount)
        }
    }

    // Pushes the caller's total into the view model each time it changes.
    LaunchedEffect(totalCommentCount) {
        viewModel.updateCommentCount(totalCommentCount)
    }

    ReportCommentBottomSheet(
        state = partiallyExpandedState,
        expanded = partiallyExpandedState.currentValue == SheetValue.Expanded,
        onHide = {
            coroutineScope.launch {
                // The sheet animates inside a coroutine, while the dialog flag below changes at
                // once.
                partiallyExpandedState.hide()
            }
            isReportCommentDialogShown = false
        },
        onShow = {
            coroutineScope.launch {
                partiallyExpandedState.expand()
            }
            isReportCommentDialogShown = true
        }
    )

    // When visible is false or null, only the sheet and player are skipped. The dialogs and popup
    // above still compose.
    if (visible == true) {
        val premiumAccess = state?.hasPremiumAccess()

        // Space kept below the sheet content, depending on premium access, the sticky player and an open reply
        val bottomPadding = remember(premiumAccess, showStickyPlayer, commentsListState.replyComment) {
            // With premium access or a sticky player the padding is 125dp. It rises to 150dp when
            // a reply is open and no player is shown, and it is 75dp with neither premium access
            // nor a player.
            if (premiumAccess == true || showStickyPlayer) {
                if (commentsListState.replyComment != null && !showStickyPlayer) {
                    150.dp
                } else {
                    125.dp
                }
            } else {
                75.dp
            }
        }

        Box(modifier = Modifier.fillMaxSize()) {
            ContentBottomSheet(
                hasPremiumAccess = premiumAccess,
                bottomPadding = bottomPadding,
                dragHandle = {},
                commentViewCallback = {
                    CommentView(
                        episodeTier = episodeTier,
                        sortOption = sortOption,
                        replyComment = commentsListState.replyComment,
                        commentsList = commentsList,
                        onRetry = {
                            viewModel.fetchComments(
                                objectId,
                                refresh = false,
                                type = type,
                            )
                        },
                        onExpandBottomSheet = {
                            viewModel.fetchCommentReplies(it)
                        },
                        onReplySent = viewModel::postReplyComment,
                        onJoinNow = onJoinNow,
                        onShowCommentList = {
                            keyboardController?.hide()
                            coroutineScope.launch {
                                // The keyboard is hidden before the sheet drops to partial
                                // expansion.
                                replyBottomSheetState.partialExpand()
                            }
                            onShowCommentList?.invoke(it)
                        },
                        onSortSelected = {
                            viewModel.fetchComments(
                                objectId,
                                true,
                                sortBy = it,
                                type = type
                            )
                            coroutineScope.launch {
                                // A new sort refetches from the first page and then expands the
                                // sheet so the results are visible.
                                replyBottomSheetState.expand()
                            }
                        },
                        isLoading = isLoading,
                        isLoggedIn = isUserLoggedIn,
                        showLoadMore = hasNextComments,
                        isSheetVisible = replyBottomSheetState.currentValue == SheetValue.Expanded,
                        isEpisodeSheetExpanded = type == CommentType.EPISODE &&
                            replyBottomSheetState.currentValue == SheetValue.Expanded,
                        isPlayerAvailable = showStickyPlayer,
                        scrollToBottom = viewModel.uiState.value.scrollToBottom ?: false,
                        hasPremiumAccess = premiumAccess,
                        commentCount = commentsCount,
                        sortBy = commentsListState.sortBy,
                        userUIState = state,
                        onLoadMore = viewModel::loadMoreComments,
                        onCloseReply = viewModel::clearReplyComment,
                        onScrolledToBottom = {
                            viewModel.resetScrollToBottom()
                        },
                        onNewReply = viewModel::setReplyOnComment,
                        onDelete = {
                            viewModel.setCommentToDelete(it)
                            isDeleteCommentDialogShown = true
                        },
                        onLike = {
                            coroutineScope.launch {
                                viewModel.updateCommentLike(it)
                            }
                        },
                        onDislike = {
                            coroutineScope.launch {
                                viewModel.updateCommentDislike(it)
                            }
                        },
                        onReport = {
                            reportCommentId = it
                            coroutineScope.launch {
                                // The comment id is stored before the sheet opens, so a later
                                // submit targets this comment.
                                partiallyExpandedState.show()
                            }
                        },
                        onUserProfileClick = onSearchUserProfile,
                        onOpenLink = onOpenLink,
                        onOpenEmail = onOpenEmail,
                        onLoadMoreReplies = {
                            viewModel.fetchMoreCommentReplies(
                                it.first,
                                it.second
                            )
                        }
                    )
                },
                state = replyBottomSheetState,
                isSheetEnabled = true
            )

            // The player is hidden whenever the reply sheet is fully expanded.
            AnimatedVisibility(
                visible = showStickyPlayer && replyBottomSheetState.currentValue != SheetValue.Expanded,
                modifier = Modifier
                    .align(
                        Alignment.BottomCenter
                    )
            ) {
                // This throws when showStickyPlayer is true but no audioServiceHandler was passed.
                DetailStickyPlayer(
                    audioServiceHandler = audioServiceHandler!!,
                    onStickyPlayerClick = {
                        onStickyPlayerClick?.invoke()
                    },
                    onPlayPauseClick = {
                        onPlayPauseClick?.invoke()
                    },
                    onSickTo = {
                        onSickTo?.invoke(it)
                    }
                )
            }
        }
    }
}
