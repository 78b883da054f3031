/*
 * Renders the comment section for an object, by default an episode. It shows a pageable comment
 * list inside a draggable sheet, a composer that handles mentions, sorting, like, dislike, reply,
 * delete and report actions, and a premium prompt for users without premium access. CommentsList
 * collects the CommentsListViewModel state, turns it into plain flags and hands them to
 * CommentView, which lays the sheet out through CommentBody, CommentBaseBoxHeader,
 * CommentTextField and the list items. User actions travel back up as callbacks that end in view
 * model calls, and the next view model state flows down again. Dialog and popup flags are local
 * saveable state. The delete and report flows record their target comment before opening their
 * dialog, so those steps must stay in that order.
 */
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
import com.bravalor.utilities.debounce
import kotlinx.coroutines.launch
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.vectorResource
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.darkGray10
import com.bravalor.presenter.ui.theme.lightGray
import com.bravalor.presenter.ui.theme.magenta
import com.bravalor.presenter.ui.theme.magenta2
import com.bravalor.presenter.ui.widget.SortByOptionsDialog
import com.bravalor.presenter.ui.widget.SortOption
import com.bravalor.presenter.utils.getNonScaledSp
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.IconButton
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.painterResource
import com.bravalor.presenter.ui.theme.metal
import com.bravalor.presenter.utils.nonScaledSp
import com.bravalor.presenter.ui.home.components.TierChip
import com.bravalor.presenter.ui.theme.background
import com.bravalor.presenter.utils.getBrush
import com.bravalor.presenter.utils.getIcon
import com.bravalor.presenter.utils.getLeadingIcon
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.SmallFloatingActionButton
import com.bravalor.presenter.ui.authentication.components.CustomBasicTextField
import com.bravalor.presenter.ui.widget.SingleAnnotationTextField
import com.bravalor.presenter.ui.widget.removeTagFromTextValue
import com.bravalor.presenter.ui.widget.tagFromTextValue
import com.bravalor.presenter.ui.widget.account.UserAvatar
import com.bravalor.presenter.utils.loggerInfo
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import com.bravalor.presenter.ui.theme.buttonGray

/**
 * Hosts the comment section for objectId and wires every sheet, dialog and popup to the view
 * model. The visible flag gates only the comment sheet and the sticky player; the report, delete
 * and success dialogs and the report sheet are composed regardless. Passing showStickyPlayer as
 * true requires an audioServiceHandler, because the player below dereferences it with !!. onSickTo
 * receives the float from DetailStickyPlayer's onSickTo unchanged.
 */
@OptIn(ExperimentalMaterial3Api::class)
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
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, and every
    // value derived below is recomputed from each new state it delivers.
    val commentsListState by viewModel.uiState.collectAsStateWithLifecycle()
    val commentsList = commentsListState.comments
    // A missing nextPage counts as 1, so more comments are offered only when the next page number
    // is above 1: nextPage null or 1 gives false, and nextPage 2 gives true.
    val hasNextComments: Boolean = (commentsListState.nextPage ?: 1) > 1
    val isLoading: Boolean? = commentsListState.isLoading
    // Logged-in status comes from the profile held in the view model state, not from the state
    // parameter.
    val isUserLoggedIn: Boolean = commentsListState.userProfile != null
    val commentsCount: Int = commentsListState.commentsCount ?: 0
    val commentToDelete: EpisodeComment? = commentsListState.commentToDelete
    val reportReasons = commentsListState.reportReasons
    val sortOption = commentsListState.sortOption
    // Shared by the sheet animations, the report sheet and the like and dislike wrappers; its jobs
    // belong to this composable and end when it leaves the composition.
    val coroutineScope = rememberCoroutineScope()

    // Drives the report action sheet; skipPartiallyExpanded false lets it rest partly open, and
    // ReportCommentBottomSheet is composed only while this state reads Expanded.
    val partiallyExpandedState = rememberModalBottomSheetState(
        skipPartiallyExpanded = false
    )

    // Sheet state of the comment sheet itself, created once and started at SheetValue.Hidden. Its
    // currentValue decides whether the list counts as expanded, whether sorting is offered and
    // whether the sticky player shows.
    val replyBottomSheetState = remember {
        SheetState(
            false,
            density,
            SheetValue.Hidden
        )
    }

    // Local copy of the view model's success flag, so dismissing the popup can clear it without a
    // view model call.
    var isReportCommentSendSuccess by rememberSaveable { mutableStateOf(false) }
    var isReportCommentDialogShown by rememberSaveable { mutableStateOf(false) }
    var isDeleteCommentDialogShown by rememberSaveable { mutableStateOf(false) }
    // Id of the comment picked for reporting; stored when the report sheet is opened for a comment
    // and read when the report dialog submits.
    var reportCommentId by rememberSaveable { mutableStateOf("") }
    val keyboardController = LocalSoftwareKeyboardController.current
    val isAudioPlaying by remember { mutableStateOf(audioServiceHandler?.isPlaying()) }
    // One debounced wrapper per comment, so quick repeated taps on a comment send one request.
    val likeDebouncers = remember { mutableMapOf<Int?, (EpisodeComment) -> Unit>() }
    val dislikeDebouncers = remember { mutableMapOf<Int?, (EpisodeComment) -> Unit>() }

    // Runs only when the view model value changes, with null counting as false. After the popup is
    // dismissed, it reappears only once the view model flag changes again.
    LaunchedEffect(commentsListState.isReportCommentSendSuccess) {
        isReportCommentSendSuccess = commentsListState.isReportCommentSendSuccess ?: false
    }

    // Submits with the id stored in reportCommentId, so a comment must have been chosen through
    // onReportComment before this dialog is confirmed.
    ReportDialog(
        title = stringResource(id = R.string.report_comment_text),
        options = reportReasons,
        showDialog = isReportCommentDialogShown,
        onCancel = {
            isReportCommentDialogShown = false
        },
        onReport = { reason, description ->
            isReportCommentDialogShown = false
            viewModel.createCommentReport(reportCommentId, reason, description)
        }
    )

    // Shown while the local flag is true; dismissing it resets only that local flag.
    PopupWindowDialog(
        modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
        visible = isReportCommentSendSuccess,
        message = stringResource(id = R.string.report_sent_successfully_text),
        accentColor = success2,
        icon = R.drawable.check,
        onDismiss = {
            isReportCommentSendSuccess = false
        }
    )

    // Deletes the comment that onDelete stored through chooseCommentToDelete before opening this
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
    // stored sort preference is collected, which loads the first page, only after the logged user
    // has been fetched.
    LaunchedEffect(objectId) {
        // Drops the previous object's comments first, so none of them show under the new objectId
        // while it loads.
        viewModel.clearState()
        // When no profile comes back, the sort preference is never collected, and this effect
        // loads no comments.
        viewModel.fetchLoggedUser { profile ->
            if (profile != null) {
                viewModel.collectSortByPreference(objectId, type)
            }
        }
    }

    // Only positive counts reach the caller, so a count of 0, at startup or after the last comment
    // goes, is never reported.
    LaunchedEffect(commentsCount) {
        if (commentsCount > 0) {
            onCommentCount?.invoke(commentsCount)
        }
    }

    // Hands the caller's total to the view model on the first composition and again each time it
    // changes.
    LaunchedEffect(totalCommentCount) {
        viewModel.updateCommentCount(totalCommentCount)
    }

    // Opened from onReportComment in CommentView. Both actions hide the sheet in a coroutine, and
    // only the report action also turns on the report dialog.
    ReportCommentBottomSheet(
        sheetState = partiallyExpandedState,
        visible = partiallyExpandedState.currentValue == SheetValue.Expanded,
        onDismissRequest = {
            coroutineScope.launch {
                partiallyExpandedState.hide()
            }
            isReportCommentDialogShown = false
        },
        onReportComment = {
            coroutineScope.launch {
                partiallyExpandedState.hide()
            }
            isReportCommentDialogShown = true
        }
    )

    // Both null and false hide the comment sheet and the sticky player.
    if (visible == true) {
        // Null when state is null, which every check below treats as no premium access.
        val premiumAccess = state?.hasPremiumAccess()

        // Space kept below the sheet content, depending on premium access, the sticky player and an open reply
        val bottomPadding = remember(premiumAccess, showStickyPlayer, commentsListState.replyComment) {
            // Worked values: premium access with a reply open and no sticky player gives 150.dp.
            // Premium access or the sticky player otherwise gives 125.dp, for example with the
            // sticky player on even while replying. Neither gives 75.dp.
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
            // swipeEnable receives premiumAccess as is, so it can be null, and the peek height is
            // bottomPadding. The content slot is empty, so only the sheet content is drawn.
            ContentBottomSheet(
                swipeEnable = premiumAccess,
                sheetPeekHeight = bottomPadding,
                content = {},
                sheetContent = {
                    CommentView(
                        episodeTier = episodeTier,
                        sortOptions = sortOption,
                        replyCommentModel = commentsListState.replyComment,
                        comments = commentsList,
                        onLoadPreviousComments = {
                            viewModel.fetchComments(objectId, type, false)
                        },
                        onLoadPreviousReplyComments = { comment ->
                            comment.id?.let { viewModel.fetchCommentsReplies(it) }
                        },
                        onCreateReplyComment = viewModel::createReplyComment,
                        onJoinNow = onJoinNow,
                        onShowCommentList = {
                            onShowCommentList?.invoke(SheetValue.Expanded)
                            coroutineScope.launch {
                                // Each header tap toggles the sheet: any value other than Expanded
                                // is expanded, and an expanded sheet drops back to partial with
                                // the keyboard hidden. The caller's onShowCommentList receives
                                // SheetValue.Expanded on every tap, before this toggle runs.
                                if (replyBottomSheetState.currentValue != SheetValue.Expanded) {
                                    replyBottomSheetState.expand()
                                } else {
                                    replyBottomSheetState.partialExpand()
                                    keyboardController?.hide()
                                }
                            }
                        },
                        onCreateComment = { content ->
                            viewModel.createComment(objectId, content, type)
                            coroutineScope.launch {
                                // Opens the sheet fully after a new comment is sent; this runs
                                // alongside the createComment call rather than after it finishes.
                                replyBottomSheetState.expand()
                            }
                        },
                        isLoading = isLoading,
                        isUserLoggedIn = isUserLoggedIn,
                        hasNextComments = hasNextComments,
                        isExpanded = replyBottomSheetState.currentValue == SheetValue.Expanded,
                        showFilterOption = type == CommentType.EPISODE &&
                            replyBottomSheetState.currentValue == SheetValue.Expanded,
                        showStickyPlayer = showStickyPlayer,
                        scrollToBottom = viewModel.uiState.value.scrollToBottom ?: false,
                        hasPremiumAccess = premiumAccess,
                        commentCount = commentsCount,
                        selectedSortItemSlug = commentsListState.sortBy,
                        userUIState = state,
                        onCancelCommentMention = viewModel::cancelReplyCommentMention,
                        onReviveCommentMention = viewModel::reviveReplyCommentMention,
                        onCancelReplyComment = { viewModel.enableReplyComment(null) },
                        onEnableReplyComment = viewModel::enableReplyComment,
                        onDelete = {
                            viewModel.chooseCommentToDelete(it)
                            isDeleteCommentDialogShown = true
                        },
                        onLikeComment = { comment ->
                            likeDebouncers.getOrPut(comment.id) {
                                // Wrappers are remembered across recompositions and keyed by
                                // comment.id, so every comment whose id is null shares one
                                // wrapper. A wrapper is created on the first like for its id, runs
                                // in this composable's coroutine scope, and is reused after that.
                                debounce<EpisodeComment>(coroutineScope = coroutineScope) { viewModel.likeComment(it) }
                            }.invoke(comment)
                        },
                        onDislikeComment = { comment ->
                            dislikeDebouncers.getOrPut(comment.id) {
                                // Dislikes use their own map, so a comment's like taps and dislike
                                // taps never go through the same wrapper.
                                debounce<EpisodeComment>(coroutineScope = coroutineScope) { viewModel.dislikeComment(it) }
                            }.invoke(comment)
                        },
                        onReportComment = {
                            reportCommentId = it.id.toString()
                            coroutineScope.launch {
                                // reportCommentId is set before the sheet expands, so the report
                                // dialog reached from that sheet uses this comment's id.
                                partiallyExpandedState.expand()
                            }
                        },
                        onSearchUserProfile = onSearchUserProfile,
                        onOpenLink = onOpenLink,
                        onOpenEmail = onOpenEmail,
                        onOptionSelected = viewModel::saveCommentsSortByPreference
                    )
                },
                sheetState = replyBottomSheetState,
                sheetContentVisible = true
            )

            // Shown only when the caller asks for the sticky player and the comment sheet is not
            // fully expanded, so expanding the sheet hides the player.
            AnimatedVisibility(
                visible = showStickyPlayer && replyBottomSheetState.currentValue != SheetValue.Expanded,
                modifier = Modifier
                    .align(
                        Alignment.BottomCenter
                    )
            ) {
                // Throws when audioServiceHandler is null while showStickyPlayer is true. The
                // three callbacks pass straight through to the caller's optional handlers.
                DetailStickyPlayer(
                    audioServiceHandler = audioServiceHandler!!,
                    onPlayerClick = {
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

// Episode comment area: sort dialog, comment list with its loading and empty states,
// or the premium controller when premium access is missing.
@Composable
fun CommentView(
    episodeTier: Tier,
    sortOptions: List<SortOption>,
    replyCommentModel: EpisodeComment? = null,
    comments: List<EpisodeComment>? = null,
    onLoadPreviousComments: (() -> Unit)? = null,
    onLoadPreviousReplyComments: ((EpisodeComment) -> Unit)? = null,
    onCreateReplyComment: ((Int, EpisodeComment) -> Unit)? = null,
    onJoinNow: (() -> Unit)? = null,
    onShowCommentList: ((Boolean) -> Unit)? = null,
    onCreateComment: ((String) -> Unit)? = null,
    isLoading: Boolean? = false,
    isUserLoggedIn: Boolean? = false,
    hasNextComments: Boolean? = true,
    isExpanded: Boolean? = false,
    showFilterOption: Boolean? = false,
    showStickyPlayer: Boolean? = false,
    scrollToBottom: Boolean, // Scrolls to the last comment whenever the comments change.
    hasPremiumAccess: Boolean? = false,
    commentCount: Int? = 0,
    selectedSortItemSlug: String,
    userUIState: UserUIState? = null,
    onCancelCommentMention: (() -> Unit)? = null,
    onReviveCommentMention: (() -> Unit)? = null,
    onCancelReplyComment: (() -> Unit)? = null,
    onEnableReplyComment: ((EpisodeComment) -> Unit)? = null,
    onDelete: ((EpisodeComment) -> Unit)? = null,
    onLikeComment: ((EpisodeComment) -> Unit)? = null,
    onDislikeComment: ((EpisodeComment) -> Unit)? = null,
    onReportComment: ((EpisodeComment) -> Unit)? = null,
    onSearchUserProfile: ((String) -> Unit)? = null,
    onOpenLink: ((String) -> Unit)? = null,
    onOpenEmail: ((String) -> Unit)? = null,
    onOptionSelected: (String) -> Unit
) {
    // One list state serves both the automatic scroll to the last comment and the jump to the top
    // after a sort change.
    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    // Local request to show the sort dialog, set by the header's filter button.
    var showFilterDialog by remember { mutableStateOf(false) }
    // Measured header height, starting at 0.dp. The list uses it as top padding, so its first item
    // starts below the header that is drawn over it.
    var componentHeight by remember { mutableStateOf(0.dp) }

    // Keyed on the list instance, so it runs for each new comments list, and scrollToBottom is
    // read at that moment. With 12 comments it animates to index 11; a null or empty list does
    // nothing.
    LaunchedEffect(comments) {
        if (scrollToBottom) {
            if (!comments.isNullOrEmpty()) {
                listState.animateScrollToItem(comments.size - 1)
            }
        }
    }

    // Needs both flags. If the sheet collapses while the dialog is open, the dialog disappears but
    // showFilterDialog stays true, so it comes back when the sheet expands again.
    if (showFilterDialog && isExpanded == true) {
        SortByOptionsDialog(
            showDialog = true,
            selectedItemSlug = selectedSortItemSlug,
            onDismissRequest = {
                showFilterDialog = false
            },
            sortOptions = sortOptions,
            onOptionSelected = { slug ->
                if (selectedSortItemSlug != slug) {
                    // Picking the slug that is already selected only closes the dialog. A new slug
                    // starts the scroll to the top and, without waiting for it, passes the slug to
                    // onOptionSelected.
                    coroutineScope.launch {
                        listState.animateScrollToItem(index = 0)
                    }
                    onOptionSelected(slug)
                }
                showFilterDialog = false
            }
        )
    }

    val localDensity = LocalDensity.current

    // Only true shows the list; false and null both show the premium prompt instead.
    if (hasPremiumAccess == true) {
        Box(modifier = Modifier.fillMaxSize()) {
            // isExpanded is fixed to true here, so CommentBody stacks the list, header and footer
            // in its Box, and the header is drawn over the top of the list.
            CommentBody(
                modifier =
                    Modifier.fillMaxHeight()
                        .padding(top = 0.dp)
                        .align(alignment = Alignment.BottomCenter)
                        .background(darkGray10),
                isExpanded = true,
                commentHeader = {
                    Column(
                        modifier =
                            Modifier.background(darkGray10)
                                .onGloballyPositioned {
                                    // Runs after each layout of the header and converts its pixel
                                    // height to dp. The new value recomposes the list padding, so
                                    // a taller header, for example one that gains a reply banner,
                                    // pushes the list down.
                                    componentHeight = with(localDensity) { it.size.height.toDp() }
                                }
                    ) {
                        // A 2dp magenta strip across the top edge of the header.
                        Box(
                            modifier =
                                Modifier.background(magenta2)
                                    .height(2.dp)
                                    .fillMaxWidth()
                        )
                        Column(
                            modifier = Modifier.fillMaxWidth().wrapContentSize(Alignment.Center).padding(5.dp)
                        ) {
                            // A short, rounded gray bar centered above the header row.
                            Box(
                                modifier =
                                    Modifier.width(100.dp)
                                        .height(4.dp)
                                        .clip(RoundedCornerShape(8.dp))
                                        .background(Color.Gray)
                            )
                        }

                        // The arguments are positional: the toggle callback, the expanded flag,
                        // the filter flag, the count with null as 0, and then the filter click
                        // handler.
                        CommentBaseBoxHeader(
                            onShowCommentList,
                            isExpanded,
                            showFilterOption,
                            commentCount ?: 0,
                            {
                                // Filter clicks open the sort dialog only while the sheet is
                                // expanded.
                                if (true == isExpanded) {
                                    showFilterDialog = true
                                }
                            }
                        )
                        Spacer(modifier = Modifier.height(8.dp))

                        // The composer hides only when the sheet is collapsed and the sticky
                        // player is on; in every other case it stays visible.
                        AnimatedVisibility(
                            visible = isExpanded == true || showStickyPlayer != true,
                            enter = fadeIn(),
                            exit = fadeOut()
                        ) {
                            // The first argument is the comment being replied to, or null when
                            // writing a new top-level comment.
                            CommentTextField(
                                replyCommentModel,
                                userUIState,
                                onCancelMention = onCancelCommentMention,
                                onReviveMention = onReviveCommentMention,
                                onCancelReplyComment = onCancelReplyComment,
                                onCreateReplyComment = onCreateReplyComment,
                                onCreateComment = onCreateComment,
                                onSearchUserProfile = onSearchUserProfile
                            )
                        }
                    }
                },
                commentList = {
                    if (!comments.isNullOrEmpty()) {
                        // Items are addressed by index, and isLastItem is true only for index
                        // comments.size - 1.
                        LazyColumn(
                            modifier = Modifier.padding(top = componentHeight),
                            state = listState
                        ) {
                            items(comments.size) { i ->
                                CommentItem(
                                    comment = comments[i],
                                    isLastItem = comments.size - 1 == i,
                                    userUIState = userUIState,
                                    onLoadPreviousReplyComments = onLoadPreviousReplyComments,
                                    onEnableReplyComment = onEnableReplyComment,
                                    onDelete = onDelete,
                                    onLikeComment = onLikeComment,
                                    onDislikeComment = onDislikeComment,
                                    onReportComment = onReportComment,
                                    onSearchUserProfile = onSearchUserProfile,
                                    onOpenLink = onOpenLink,
                                    onOpenEmail = onOpenEmail
                                )
                            }
                        }
                    } else {
                        // The empty-state text shows only when loading is known to be false. When
                        // isLoading is null, neither this text nor the spinner appears.
                        if (isLoading == false) {
                            // show no comments image
                            Column(
                                modifier = Modifier.fillMaxSize(),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Icon(
                                    imageVector = ImageVector.vectorResource(id = R.drawable.ic_chat_empty),
                                    contentDescription = null,
                                    tint = lightGray
                                )
                                Spacer(modifier = Modifier.height(10.dp))
                                Text(
                                    text = "No comments",
                                    style = BravaLorTypography.header4.copy(color = lightGray, fontSize = 20.getNonScaledSp())
                                )
                                Text(
                                    text = "Be the first to leave one",
                                    style = BravaLorTypography.callout.copy(color = lightGray, fontSize = 14.getNonScaledSp())
                                )
                            }
                        }
                    }

                    if (true == isLoading) {
                        // Drawn after the list or the empty state, so the spinner sits on top of
                        // whatever is already shown.
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center
                        ) {
                            CircularProgressIndicator(
                                color = magenta
                            )
                        }
                    }
                },
                commentFooter = {
                    Column(
                        modifier =
                            Modifier.align(Alignment.BottomCenter)
                                .wrapContentHeight()
                                .fillMaxWidth()
                                .background(darkGray10)
                    ) {
                        // The more comments link appears only for a logged-in user when
                        // hasNextComments is true. A tap calls onLoadPreviousComments, which in
                        // CommentsList calls fetchComments with false as its last argument.
                        if (true == isUserLoggedIn && true == hasNextComments) {
                            Text(
                                modifier =
                                    Modifier.padding(start = 20.dp, top = 16.dp, end = 20.dp, bottom = 16.dp)
                                        .clickable {
                                            onLoadPreviousComments?.invoke()
                                        },
                                text = stringResource(id = R.string.more_comments),
                                style = BravaLorTypography.caption1.copy(color = magenta, fontSize = 12.getNonScaledSp())
                            )
                        }
                    }
                }
            )
        }
    } else {
        // Branch for users without premium access: at least 200dp tall, holding only the premium
        // prompt and no comments.
        Column(
            modifier =
                Modifier.sizeIn(minHeight = 200.dp)
                    .fillMaxWidth()
                    .background(darkGray10)
        ) {
            Box(
                modifier =
                    Modifier.background(magenta2)
                        .height(2.dp)
                        .fillMaxWidth()
            )
            Spacer(modifier = Modifier.height(16.dp))
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                // The premium prompt shows unless a logged-in user has premium access
                CommentPlusController(
                    episodeTier = episodeTier,
                    askToJoin = (
                        false == isUserLoggedIn ||
                            null == userUIState ||
                            false == userUIState.hasPremiumAccess()
                        ),
                    onJoinNow = onJoinNow)
            }
            // Adds 200dp below the prompt whenever the sticky player is on.
            if (true == showStickyPlayer) {
                Spacer(modifier = Modifier.height(200.dp))
            }
        }
    }
}

/**
 * Header row of the comment sheet with a toggle caret, a comment icon, the count and an optional
 * sort button, inside a column 44dp tall. Tapping the row calls onShowCommentList with the current
 * isExpanded. If isExpanded or the callback is null, the tap does nothing. The click lambda is
 * remembered on those two values.
 */
@Composable
fun CommentBaseBoxHeader(
    onShowCommentList: ((Boolean) -> Unit)? = null,
    isExpanded: Boolean? = false,
    showFilterOption: Boolean? = false,
    commentCount: Int,
    onFilterClick: () -> Unit
) {

    Column(
        modifier = Modifier
            .background(darkGray10)
            .height(44.dp),
        verticalArrangement = Arrangement.Center

    ) {

        // Desired top-left position
        Row(
            modifier = Modifier
                .padding(start = 16.dp, end = 0.dp)
                .clickable(
                    onClick = remember(isExpanded, onShowCommentList) { { isExpanded?.let { onShowCommentList?.let { onShow -> onShow(it) } } } },
                ),
            verticalAlignment = Alignment.CenterVertically // So icon/text aligns vertically
        ) {

            // Shows the down caret while expanded and the up caret otherwise, including when
            // isExpanded is null.
            Icon(
                if (isExpanded == true) ImageVector.vectorResource(R.drawable.ic_care_down) else ImageVector.vectorResource(R.drawable.ic_care_up),
                contentDescription = "care_up",
                tint = Color.White
            )
            Spacer(modifier = Modifier.width(5.dp))
            Icon(
                ImageVector.vectorResource(R.drawable.comment),
                contentDescription = "comment",
                tint = Color.White
            )
            Spacer(modifier = Modifier.width(5.dp))
            // Prints the count as given, for example 10 becomes "10 Comments".
            Text(
                text = "${commentCount} Comments",
                style = BravaLorTypography.caption1.copy(
                    fontSize = getNonScaledSp(12)
                )
            )
            Spacer(Modifier.weight(1f))
            // The elvis operator binds tighter than &&, so this reads (isExpanded ?: false) &&
            // showFilterOption == true, and the button shows only when both are true.
            AnimatedVisibility(
                visible = isExpanded ?: false && showFilterOption == true,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // onFilterClick decides what happens; in CommentView it opens the sort dialog only
                // while the sheet is expanded.
                IconButton(
                    onClick = { onFilterClick() }
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_filter_comment),
                        contentDescription = "Add a comment",
                        tint = metal,
                        modifier = Modifier
                            .size(30.dp)
                            .shadow(
                                elevation = 0.dp,
                                shape = CircleShape,
                            ) .background(color = metal, shape = CircleShape)
                            .padding(2.dp)
                    )
                }
            }

        }
    }
}

/**
 * Renders the header with fixed sample values: 10 comments and a no-op filter handler.
 */
@Composable
fun CommentBaseBoxHeaderPreview() {
    CommentBaseBoxHeader(
        commentCount = 10,
        onFilterClick = {}
    )
}

/**
 * Reply banner showing a reply label, the replied user's name and a cancel link in one row.
 */
@Composable
fun CommentReplyBoxHeader(
    username: String = "",
    onCancelReplyComment: (() -> Unit)? = null
) {
    Row(
        Modifier.padding(start = 16.dp, bottom = 9.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = stringResource(R.string.replay_to_text),
            style = BravaLorTypography.headline.copy(
                color = lightGray,
                fontSize = 16.nonScaledSp
            )
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = username,
            style = BravaLorTypography.headline.copy(
                color = Color.White,
                fontSize = 16.nonScaledSp
            )
        )
        Spacer(modifier = Modifier.width(10.dp))
        // Remembered per callback, so the clickable keeps the same lambda across recompositions
        // until onCancelReplyComment changes.
        val onCancel: () -> Unit = remember(onCancelReplyComment) {
            { onCancelReplyComment?.invoke() }
        }
        Text(
            text = stringResource(R.string.cancel_label),
            modifier = Modifier.clickable(onClick = onCancel),
            style = BravaLorTypography.headline.copy(
                color = magenta,
                fontSize = 16.nonScaledSp
            )
        )
    }
}

/**
 * Draws the comment-plus banner: a tinted box with a lock icon, the tier chip and a
 * tappable call to action that is either "join now" or "upgrade now".
 */
@Composable
fun CommentPlusController(
    episodeTier: Tier,
    askToJoin: Boolean,
    onJoinNow: (() -> Unit)? = null
) {
    Box(
        modifier = Modifier
            .background(background.copy(alpha = .9f), shape = RoundedCornerShape(10.dp))
            .wrapContentSize()
            .padding(horizontal = 10.dp, vertical = 0.dp),
        contentAlignment = Alignment.TopStart
    ) {
        //Join to comment exclusive items
        Row(
            modifier = Modifier.height(41.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.lock_simple),
                contentDescription = "",
                modifier = Modifier
                    .padding(end = 5.dp)
                    .size(14.dp),
                tint = Color.White
            )
            Text(
                text = stringResource(R.string.join_text),
                style = BravaLorTypography.bodySmall.copy(
                    color = Color.White,
                    fontSize = 14.nonScaledSp
                )
            )
            Spacer(modifier = Modifier.width(4.dp))
            // The chip takes the tier's icon, leading icon and brush, so it follows the tier of
            // the episode passed in.
            TierChip(
                episodeTier.getIcon,
                episodeTier.getLeadingIcon,
                episodeTier.getBrush
            )
            Spacer(modifier = Modifier.width(4.dp))
            Text(
                text = stringResource(R.string.to_comment_text),
                style = BravaLorTypography.bodySmall.copy(
                    color = Color.White,
                    fontSize = 14.nonScaledSp
                )
            )
            Spacer(modifier = Modifier.width(6.dp))
            // askToJoin only chooses the label; both labels call the same onJoinNow.
            Text(
                text = if (askToJoin) stringResource(R.string.join_now_text) else stringResource(R.string.upgrade_now_text),
                modifier = Modifier.clickable(onClick = {
                    onJoinNow?.invoke()
                }),
                style = BravaLorTypography.headline.copy(
                    color = magenta,
                    fontSize = 14.nonScaledSp
                )
            )
        }
    }
}

// Lays out a comment's header, list and footer in a box. When collapsed only
// the header and footer are shown in a column; otherwise the list, header and
// footer are all placed in the box.
@Composable
fun CommentBody(
  modifier: Modifier,
  isExpanded: Boolean? = false,
  commentHeader: @Composable () -> Unit,
  commentList: @Composable () -> Unit,
  commentFooter: @Composable () -> Unit
){
  // With TopStart alignment every child starts at the top left, and children placed later draw
  // above earlier ones.
  Box(modifier = modifier, contentAlignment = Alignment.TopStart){
    // Only false collapses the body; null takes the expanded path.
    if (isExpanded == false){
      Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
      ){
        commentHeader()
        commentFooter()
      }
    }
    else{
      // The order matters: the list goes first, so the header and footer are drawn over it.
      commentList()
      commentHeader()
      commentFooter()
    }
  }
}

// Comment input row: optional reply header, avatar, mention-aware text field and send button.
@Composable
fun CommentTextField(comment: EpisodeComment?,
                     state: UserUIState?,
                     hint :String = stringResource(id = R.string.write_comment),
                     onCancelMention:(()->Unit)? = null,
                     onReviveMention:(()->Unit)? = null,
                     onCancelReplyComment:(()->Unit)? = null,
                     onCreateReplyComment:((id :Int,replyComment:EpisodeComment)-> Unit)? = null,
                     onCreateComment:((comment:String)-> Unit)? = null,
                     onSearchUserProfile: ((search:String)->Unit)? = null){

    // Holds only the typed text, without the mention tag. It uses plain remember, so unlike the
    // tag below it does not survive a recreated composition.
    val textState = remember{ mutableStateOf("") }
    // Keyed on the replied comment's replyId, so choosing another reply target resets the tag to
    // that comment's first mention tag. No comment, or a comment without mentions, gives an empty
    // tag.
    val tagTextState = rememberSaveable(comment?.replyId){ mutableStateOf(comment?.mentions?.takeIf { it.isNotEmpty() }?.firstOrNull()?.tag() ?: "") }
    // Rebuilt whenever either piece changes: tag "@ann" and typed " hi " give "@ann hi", and with no tag only the typed text.
    val completeTextState = rememberSaveable(textState.value,tagTextState.value){ mutableStateOf(if (tagTextState.value.isEmpty()) textState.value else tagTextState.value + " " + textState.value.trim()) }
    // The send button turns gray while the combined text is blank, including text made only of
    // spaces.
    val buttonColor = if(completeTextState.value.isBlank()) Color.Gray else magenta

    Box(modifier = Modifier
        .wrapContentHeight()
        .fillMaxWidth()
        .background(darkGray10)) {

        Column {
            // The reply banner shows only when replying. The name joins userName and lastName with
            // a space, and its cancel link calls onCancelReplyComment.
            comment?.let {
                val commentUser = it.userName + " "+it.lastName
                CommentReplyBoxHeader(username = commentUser)
                {
                    onCancelReplyComment?.invoke()
                }
            }

            Row(modifier = Modifier.padding(start = 8.dp,end = 8.dp, top = 5.dp, bottom = 10.dp),
                verticalAlignment = Alignment.CenterVertically) {
                Box(
                    modifier = Modifier
                        .weight(1.4f, true)
                ){
                    UserAvatar(
                        userUIState = state,
                        size = 36.dp,
                        iconSize = 10.dp,
                        borderWidth = 1.19.dp,
                        iconPadding = 2.dp,
                        onSearchUserProfile = { onSearchUserProfile?.invoke(it) }
                    )
                }
                Box(
                    modifier = Modifier
                        .weight(7.6f, true)
                ){
                    // The mention field is used only when the replied comment has mentions, and it
                    // shows only the first one.
                    val mentions = comment?.mentions
                    if(!mentions.isNullOrEmpty()){
                        val mention = comment?.mentions?.firstOrNull()
                        if (mention != null) {
                            // Edits come back as the full text including the tag. When the tag is
                            // still intact it is stripped, so textState keeps just the typed part;
                            // otherwise the whole edited text is stored. Cancel clears the tag
                            // locally and tells the caller, and revive restores the mention's tag.
                            SingleAnnotationTextField(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .wrapContentHeight()
                                    .defaultMinSize(minHeight = 39.dp)
                                    .padding(bottom = 0.5.dp),
                                mention = mention,
                                textValue = completeTextState.value,
                                placeholder = hint,
                                backgroundColor = Color.DarkGray,
                                onValueChange = { editStringComment ->
                                    val tag = mention.tag()
                                    val tagText = tagFromTextValue(editStringComment, mention)
                                    textState.value = if (tag == tagText) removeTagFromTextValue(editStringComment, mention)
                                            else editStringComment

                                    loggerInfo("CommentText", textState.value)
                                },
                                onCancelMention = {
                                    tagTextState.value = ""
                                    onCancelMention?.invoke()
                                },
                                onReviveMention = {
                                    tagTextState.value = mention.tag()
                                    onReviveMention?.invoke()
                                })
                        }
                    }else {
                        // Plain field for new comments and for replies without mentions. Here the
                        // tag is empty, so the combined text equals the typed text.
                        CustomBasicTextField(
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight()
                                .defaultMinSize(minHeight = 31.dp)
                                .padding(bottom = 0.5.dp),
                            value = textState.value,
                            label = hint,
                            backgroundColor = Color.DarkGray,
                            onValueChange = { it: String ->
                                textState.value = it
                            }
                        )
                    }
                }

                Box(
                    modifier = Modifier
                        .weight(1f, true)
                ) {
                    // Clearing both pieces does not change completeTextState.value inside this
                    // handler. That state object is only replaced on the next recomposition, so
                    // the text read below is still the text that was shown.
                    SmallFloatingActionButton(
                        onClick = {
                            if (completeTextState.value.isNotBlank()) {
                                textState.value = ""
                                tagTextState.value = ""
                                // A reply needs both a target comment and a user id; otherwise the
                                // text is sent as a new comment. The reply is sent as a copy of
                                // the target with its content set to the trimmed text, for example
                                // "@ann hi".
                                if (comment != null && state?.id != null) {
                                    onCreateReplyComment?.invoke(state.id, comment.copy(content = completeTextState.value.trim()))
                                } else {
                                    onCreateComment?.invoke(completeTextState.value.trim())
                                }
                            }
                        },
                        modifier = Modifier
                            .padding(start = 9.dp)
                            .size(30.dp),
                        shape = CircleShape,
                        containerColor = buttonColor,
                        contentColor = Color.White
                        ) {

                        Icon(
                            imageVector = Icons.Filled.Send,
                            contentDescription = "Send"
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.width(5.dp))
        }
    }
}

/**
 * Small report menu sheet with a report item and a rounded button. Neither one hides the sheet
 * itself; both leave that to the caller's callbacks.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReportCommentBottomSheet(
    sheetState: SheetState,
    visible: Boolean,
    onDismissRequest: () -> Unit,
    onReportComment: () -> Unit,
) {
    // Not composed at all unless visible, which CommentsList ties to its report sheet state
    // reading Expanded.
    if (visible) {
        ModalBottomSheet(
            onDismissRequest = onDismissRequest,
            sheetState = sheetState
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(18.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Tapping the report item calls onReportComment, which in CommentsList hides this
                // sheet and turns on the report dialog.
                BonusContentGalleryBottomSheetItem(
                    ImageVector.vectorResource(R.drawable.ic_report),
                    stringResource(R.string.report_comment_text),
                ) { onReportComment() }
                BottomSheetDivider()
                // The button calls onDismissRequest, the same callback ModalBottomSheet uses when
                // the sheet is swiped away or tapped outside.
                Button(
                    onClick = { onDismissRequest() },
                    colors = ButtonDefaults.outlinedButtonColors(
                        containerColor = buttonGray
                    ),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 18.dp),
                    shape = RoundedCornerShape(40.dp)
                ) { }
            }
        }
    }
}
