/*
 * Shows one comment that a notification points at, either a reply or a reaction, together with its
 * episode header, the comment's first replies and a reply box. Loading goes through fetchData: it
 * clears the app-wide individual comment and then asks ReplyReactionViewModel for the episode and
 * the comment. The screen then renders from the view model's uiState and from appState's flows.
 * Local saveable flags drive the delete, report, external-link and success dialogs.
 * HighlightedComment draws each comment row and hands taps back to the screen through callbacks.
 * CommentNotFound takes the place of the comment when the view model reports it missing.
 */
package com.bravalor.presenter.ui.episodes.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.models.EpisodeComment
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.episodes.composables.CommentTextField
import com.bravalor.presenter.ui.episodes.composables.ReportCommentBottomSheet
import com.bravalor.presenter.ui.episodes.composables.clickedText
import com.bravalor.presenter.ui.episodes.composables.formatComment
import com.bravalor.presenter.ui.episodes.viewmodels.comments.ReplyReactionViewModel
import com.bravalor.presenter.ui.profile.PublicProfileActivity
import com.bravalor.presenter.ui.theme.background
import com.bravalor.presenter.ui.theme.darkGray
import com.bravalor.presenter.ui.theme.error2
import com.bravalor.presenter.ui.theme.magenta
import com.bravalor.presenter.ui.theme.success2
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.widget.ExternalLinkDialog
import com.bravalor.presenter.ui.widget.LoadingIndicator
import com.bravalor.presenter.ui.widget.PopupWindowDialog
import com.bravalor.presenter.ui.widget.account.PrivateUserAvatar
import com.bravalor.presenter.ui.widget.account.UserAvatar
import com.bravalor.presenter.ui.widget.comments.DeleteCommentDialog
import com.bravalor.presenter.ui.widget.comments.ReportDialog
import com.bravalor.presenter.utils.nonScaledSp
import com.bravalor.presenter.utils.sendEmail
import com.bravalor.presenter.utils.toDaysAgo
import com.bravalor.utilities.AppState
import com.bravalor.utilities.AppUIState
import com.bravalor.utilities.UserUIState
import com.bravalor.utilities.debounce
import kotlinx.coroutines.launch

/**
 * Runs on the caller's coroutine and returns once getEpisode and getComment have been called, in
 * that order. replyId and commentReactId go through to getComment unchanged and may be null. The
 * highlight flag defaults to false; the screen passes true only on its second load, after the
 * comment has arrived.
 */
private suspend fun fetchData(state: AppState,
    model: ReplyReactionViewModel,
    episodeId: String,
    commentId: String,
    replyId: String?,
    commentReactId: String?,
    highlight: Boolean = false) {
    // Reset the app state before loading the episode and the comment
    state.updateAppState(AppUIState(individualComment = null))
    model.getEpisode(episodeId)
    model.getComment(
        commentId,
        replyId,
        commentReactId,
        highlight
    )
}

/**
 * Shared entry point for every profile tap on this screen and in HighlightedComment; it only
 * forwards to PublicProfileActivity.open with the caller's context.
 */
internal fun goToPublicProfile(context: Context, userId: String) {
    PublicProfileActivity.open(context, userId)
}

/**
 * Full-screen view opened from a comment notification. It starts by showing initType, then
 * switches to the type derived from the loaded comment. A null navigator means the close button
 * and the pop after a top-level delete do nothing. The view model defaults to the Hilt-scoped
 * instance.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CommentNotificationScreen(
    episodeId: String,
    commentId: String,
    replyId: String?,
    commentReactId: String?,
    initType: CommentNotificationType,
    appState: AppState,
    navigator: DestinationsNavigator? = null,
    replyReactionViewModel: ReplyReactionViewModel = hiltViewModel()) {
    // One sheet state serves every row's report icon. The ReportCommentBottomSheet below also
    // derives its visibility from this state being Expanded.
    val reportSheetState = rememberModalBottomSheetState()
    val scope = rememberCoroutineScope()
    // One debounced wrapper per comment, so quick repeated taps on a comment send one request.
    val likeDebouncers = remember { mutableMapOf<Int?, (EpisodeComment) -> Unit>() }
    val dislikeDebouncers = remember { mutableMapOf<Int?, (EpisodeComment) -> Unit>() }

    val context = LocalContext.current
    val uiState = replyReactionViewModel.uiState.collectAsState()
    val showReportCommentDialog = rememberSaveable { mutableStateOf(false) }
    val userUIState = appState.userUIState.collectAsStateWithLifecycle()
    val showDeleteDialog = rememberSaveable { mutableStateOf(false) }
    // Holds the target id across the two report steps, from the row's report icon through the
    // bottom sheet to ReportDialog's onReport. It is stored as text because createCommentReport
    // receives it that way.
    val reportCommentId = rememberSaveable { mutableStateOf("") }
    // Local mirror of the view model flag, so the success popup can be dismissed by clearing only
    // this value.
    val isReportCommentSendSuccess = rememberSaveable { mutableStateOf(false) }
    // Starts as the notification's type. The comment LaunchedEffect below replaces it once the
    // comment is known, so the header, bottom bar and reply list follow the comment rather than
    // the notification.
    val type = rememberSaveable { mutableStateOf(initType) }
    // Set to true once a reply is sent from this screen. Once true, replies are listed even on a
    // reaction notification.
    val userHasReplied = rememberSaveable { mutableStateOf(false) }
    // The URL waiting for confirmation in ExternalLinkDialog; it is paired with
    // showExternalLinkDialog.
    val externalLinkUrl = rememberSaveable { mutableStateOf("") }
    val showExternalLinkDialog = rememberSaveable { mutableStateOf(false) }
    // With an initial value of null, appUIState and so comment stay null until appFlow emits for
    // the first time.
    val appUIState = appState.appFlow.collectAsState(null).value
    val comment = appUIState?.individualComment
    val episode = uiState.value.episode
    // Recomputed only when the episode changes. With no episode, or an episode without artwork,
    // Coil gets a request for the bundled blurred logo instead.
    val image =
        remember(episode) {
            episode?.artworkUri
                ?: ImageRequest.Builder(context)
                    .data(R.drawable.ic_sword_logo_blurred)
                    .build()
        }
    val typeDescription = remember(type.value) {
        if (type.value == CommentNotificationType.REPLY) "Reply" else "Reaction"
    }

    // Keyed on Unit, so this first load runs once per composition of the screen and is not
    // repeated on recomposition.
    LaunchedEffect(Unit) {
        fetchData(appState, replyReactionViewModel, episodeId, commentId, replyId, commentReactId)
    }

    // Restarts each time the app-wide individual comment changes. A null value, including the one
    // fetchData writes before loading, skips the block.
    LaunchedEffect(comment) {
        if(comment != null) {
            // isReply decides the type; for example, a reaction notification whose comment is a
            // reply switches the screen to REPLY, which shows the reply box and the replies list.
            type.value = if(comment.isReply()) CommentNotificationType.REPLY else CommentNotificationType.REACTION
            // A second load with highlight = true, so the view model can mark the target comment
            // now that it exists.
            fetchData(appState, replyReactionViewModel, episodeId, commentId, replyId, commentReactId, true)
        }
    }

    // A null flag from the view model counts as not sent.
    LaunchedEffect(uiState.value.isReportCommentSendSuccess) {
        isReportCommentSendSuccess.value = uiState.value.isReportCommentSendSuccess ?: false
    }
    val commentToDelete = uiState.value.commentToDelete

    // Keyed on the deleted flag only, so it fires when a chosen comment becomes deleted and not on
    // every change to commentToDelete.
    LaunchedEffect(commentToDelete?.deleted) {
        if(uiState.value.commentToDelete?.deleted == true) {
            // A deleted reply is removed from the list in place. A deleted top-level comment
            // leaves nothing to show, so the screen is popped instead.
            if(uiState.value.commentToDelete?.reply == true)
                replyReactionViewModel.removeRepliedComment(uiState.value.commentToDelete?.comment)
            else navigator?.popBackStack()
        }
    }

    // Links found in comment text are not opened directly; they go through ExternalLinkDialog,
    // which starts ACTION_VIEW only on confirmation.
    val onOpenLink: (String) -> Unit = {url ->
        showExternalLinkDialog.value = true
        externalLinkUrl.value = url
    }

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        bottomBar = {
            if(type.value == CommentNotificationType.REPLY) {
                // Set by enableReplyComment and cleared when null is passed to it, as
                // onCancelReplyComment does. The reply box exists only while it is non-null and
                // the type is REPLY.
                val replyToComment = uiState.value.replyToComment
                if(replyToComment != null) {
                    Box(
                        modifier =
                        Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .background(background)
                    ) {
                        Column(modifier = Modifier.align(Alignment.BottomCenter)) {
                            // Besides sending the reply, onCreateReplyComment sets userHasReplied,
                            // so the replies list stays visible even if the type later becomes
                            // REACTION.
                            CommentTextField(
                                comment = replyToComment,
                                state = userUIState.value,
                                hint = "Reply to comment",
                                onCancelMention = {
                                    replyReactionViewModel.cancelReplyCommentMention()
                                },
                                onReviveMention = {
                                    replyReactionViewModel.reviveReplyCommentMention()
                                },
                                onCancelReplyComment = {
                                    replyReactionViewModel.enableReplyComment(null)
                                },
                                onCreateReplyComment = { userId, reply ->
                                    replyReactionViewModel.createReplyComment(userId, reply)
                                    userHasReplied.value = true
                                },
                                onSearchUserProfile = { userId ->
                                    goToPublicProfile(context, userId)
                                }
                            )
                            Spacer(modifier = Modifier.height(20.dp))
                        }
                    }
                }
            }
        },
    ) { padding ->

        Column(
            modifier =
            Modifier
                .padding(padding)
                .fillMaxSize()
                .background(background)
                .verticalScroll(state = rememberScrollState())
        ) {
            // Last step of the report flow: the reason and details are sent with the id stored in
            // reportCommentId, and the dialog closes before the request is made.
            ReportDialog(
                title = stringResource(R.string.report_comment_text),
                options = uiState.value.reportReasons,
                showDialog = showReportCommentDialog.value,
                onCancel = {
                    showReportCommentDialog.value = false
                },
                onReport = { reason, details ->
                    showReportCommentDialog.value = false
                    replyReactionViewModel.createCommentReport(reportCommentId.value, reason, details)
                })

            // Visibility comes from the local mirror, so onDismiss hides the popup without
            // resetting the view model's flag.
            PopupWindowDialog(
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
                visible = isReportCommentSendSuccess.value,
                message = stringResource(R.string.report_sent_successfully_text),
                accentColor = success2,
                icon = R.drawable.check,
                onDismiss = {
                    isReportCommentSendSuccess.value = false
                }
            )

            // Confirming deletes uiState.commentToDelete. That value must be set via
            // chooseCommentToDelete before this dialog is shown, which is what every onDelete below
            // does.
            DeleteCommentDialog(
                isShown = showDeleteDialog.value,
                onCancel = {
                    showDeleteDialog.value = false
                },
                onDelete = {
                    showDeleteDialog.value = false
                    replyReactionViewModel.deleteComment(uiState.value.commentToDelete?.comment)
                },
            )

            // Both buttons hide the dialog. Only onOpenLink hands the URL to the system viewer,
            // parsed with Uri.parse.
            ExternalLinkDialog(
                visible = showExternalLinkDialog.value,
                url = externalLinkUrl.value,
                onDismissRequest = {
                    showExternalLinkDialog.value = false
                },
                onOpenLink = { url ->
                    showExternalLinkDialog.value = false
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                },
            )

            Spacer(modifier = Modifier.height(10.dp))

            // The title is centred across the full width while the close button is pinned to the
            // end of the same Box, so the two overlap rather than share the row.
            Box(Modifier.fillMaxWidth().padding(vertical = 10.dp)) {
                Text(
                    modifier = Modifier.align(Alignment.Center),
                    text = typeDescription,
                    textAlign = TextAlign.Center,
                    style =
                        BravaLorTypography.body.copy(fontSize = 16.nonScaledSp)
                )

                // Closing only pops the back stack; nothing is cleared in the view model or
                // appState here.
                IconButton(
                    modifier = Modifier.align(Alignment.CenterEnd),
                    onClick = {
                        navigator?.popBackStack()
                    },
                ) {
                    Icon(
                        modifier = Modifier.size(26.dp),
                        imageVector = Icons.Filled.Close,
                        contentDescription = "close",
                        tint = Color.White,
                    )
                }
            }

            Row(
                modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(20.dp),
                horizontalArrangement = Arrangement.Start
            ) {
                // The header text is rebuilt from type and uiState on each recomposition. A
                // missing episode name shows "..." and a missing reaction user name shows
                // "Someone".
                Text(buildAnnotatedString {
                    if(type.value == CommentNotificationType.REPLY) {
                        append("Reply left on: ")
                        withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                            append(uiState.value.episode?.name ?: "...")
                        }
                    } else {
                        append(uiState.value.comment?.reaction?.userName ?: "Someone")
                        append(" reacted to your comment on: ")
                        withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                            append(uiState.value.episode?.name ?: "...")
                        }
                    }
                },
                    modifier = Modifier
                        .padding(end = 12.dp)
                        .weight(5f),
                    style = BravaLorTypography.bodySmall.copy(fontSize = 16.nonScaledSp)
                )
                // Weights 5 and 2 split the row's width between the header text and this
                // thumbnail.
                AsyncImage(
                    modifier = Modifier
                        .width(110.dp)
                        .height(52.dp)
                        .weight(2f),
                    model = image,
                    contentDescription = uiState.value.episode?.name.toString(),
                    contentScale = ContentScale.Crop
                )
            }

            // Only an explicit true shows the deleted placeholder; null or false falls through to
            // the comment, which renders nothing while it is still null.
            if(uiState.value.commentNotFound == true) {
                CommentNotFound()
            } else {
                // The top-level row passes false as the reply flag to chooseCommentToDelete,
                // likeComment and dislikeComment. The reply rows below pass true, which is what
                // lets the delete effect choose between removing a row and popping the screen.
                uiState.value.comment?.let { it ->
                    HighlightedComment(
                        comment = it,
                        notificationType = type.value,
                        isLastItem = false,
                        userUIState = userUIState.value,
                        onLoadPreviousReplyComments = {},
                        onCreateReplyComment = {},
                        onEnableReplyComment = replyReactionViewModel::enableReplyComment,
                        onDelete = {
                            replyReactionViewModel.chooseCommentToDelete(it, false)
                            showDeleteDialog.value = true
                        },
                        onLikeComment = { comment ->
                            likeDebouncers.getOrPut(comment.id) { debounce<EpisodeComment>(coroutineScope = scope) { replyReactionViewModel.likeComment(it, false) } }(comment)
                        },
                        onDislikeComment = { comment ->
                            dislikeDebouncers.getOrPut(comment.id) { debounce<EpisodeComment>(coroutineScope = scope) { replyReactionViewModel.dislikeComment(it, false) } }(comment)
                        },
                        onReportComment = {
                            reportCommentId.value = it.id.toString()
                            scope.launch { reportSheetState.show() }
                        },
                        onSearchUserProfile = {
                            goToPublicProfile(context, it)
                        },
                        onOpenLink = onOpenLink,
                        onOpenEmail = { email ->
                            context.sendEmail(email)
                        }
                    )

                    // Replies are listed for REPLY notifications, or after the user has replied
                    // here. For example, a REACTION screen shows none until a reply is sent.
                    if(type.value == CommentNotificationType.REPLY || userHasReplied.value) {
                        it.firstReplies?.forEach { replyComment ->
                            Row {
                                // The 72dp spacer indents replies; HighlightedComment drops its
                                // own start padding for replies to match.
                                Spacer(modifier = Modifier.width(72.dp))
                                // Likes and dislikes share the screen's debouncer maps keyed by
                                // comment id. getOrPut builds a wrapper only the first time an id
                                // is seen, and later taps on that id reuse it.
                                HighlightedComment(
                                    comment = replyComment,
                                    notificationType = type.value,
                                    isReplyComment = true,
                                    userUIState = userUIState.value,
                                    onEnableReplyComment = {
                                        replyReactionViewModel.enableReplyComment(it)
                                    },
                                    onDelete = {
                                        replyReactionViewModel.chooseCommentToDelete(it, true)
                                        showDeleteDialog.value = true
                                    },
                                    onLikeComment = { comment ->
                                        likeDebouncers.getOrPut(comment.id) { debounce<EpisodeComment>(coroutineScope = scope) { replyReactionViewModel.likeComment(it, true) } }(comment)
                                    },
                                    onDislikeComment = { comment ->
                                        dislikeDebouncers.getOrPut(comment.id) { debounce<EpisodeComment>(coroutineScope = scope) { replyReactionViewModel.dislikeComment(it, true) } }(comment)
                                    },
                                    onReportComment = {
                                        reportCommentId.value = it.id.toString()
                                        scope.launch { reportSheetState.show() }
                                    },
                                    onSearchUserProfile = {
                                        goToPublicProfile(context, it)
                                    },
                                    onOpenLink = onOpenLink,
                                    onOpenEmail = { email ->
                                        context.sendEmail(email)
                                    }
                                )
                            }
                        }
                    }
                }
            }

            // Middle step of the report flow: choosing report hides the sheet and opens
            // ReportDialog, while dismissing hides it and keeps the dialog closed.
            ReportCommentBottomSheet(
                sheetState = reportSheetState,
                visible = reportSheetState.currentValue == SheetValue.Expanded,
                onReportComment = {
                    scope.launch { reportSheetState.hide() }
                    showReportCommentDialog.value = true
                },
                onDismissRequest = {
                    scope.launch { reportSheetState.hide() }
                    showReportCommentDialog.value = false
                },
            )
        }
    }

    // Drawn after the Scaffold in composition order, so the loading indicator sits above the
    // screen's content.
    Box {
        LoadingIndicator(isLoading = uiState.value.isLoading)
    }
}

/**
 * Stateless row for one comment: avatar, name, age, formatted text and an action row. Every tap
 * goes out through a nullable callback, so a null callback or a null comment makes that tap do
 * nothing. isReplyComment selects the reply styling and highlight is not read here.
 * onLoadPreviousReplyComments and onCreateReplyComment are accepted but not invoked.
 */
@Composable
fun HighlightedComment(
    comment: EpisodeComment? = null,
    notificationType: CommentNotificationType? = null,
    isLastItem: Boolean = false,
    userUIState: UserUIState? = null,
    isReplyComment: Boolean? = false,
    highlight: Boolean = true,
    onLoadPreviousReplyComments: ((EpisodeComment) -> Unit)? = null,
    onCreateReplyComment: ((EpisodeComment) -> Unit)? = null,
    onEnableReplyComment: ((EpisodeComment) -> Unit)? = null,
    onDelete: ((EpisodeComment) -> Unit)? = null,
    onLikeComment: ((EpisodeComment) -> Unit)? = null,
    onDislikeComment: ((EpisodeComment) -> Unit)? = null,
    onReportComment: ((EpisodeComment) -> Unit)? = null,
    onSearchUserProfile: ((String) -> Unit) = {},
    onOpenLink: ((String) -> Unit)? = null,
    onOpenEmail: ((String) -> Unit)? = null,
) {
    Row {
        Box(
            modifier = Modifier
                .background(if(isReplyComment == true) background else darkGray)
                .drawBehind {
                    // Only an explicit false draws the magenta 1dp left edge; a reply, or null,
                    // gets no line.
                    if (isReplyComment == false) {
                        drawLine(
                            color = magenta,
                            start = Offset(0f, 0f),
                            end = Offset(0f, size.height),
                            strokeWidth = 1.dp.toPx()
                        )
                    }
                }
        ) {
            // Top-level rows get a 20dp start inset; replies get none because their caller already
            // indents them.
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(start = if(isReplyComment == true) 0.dp else 20.dp, top = 12.dp, bottom = 12.dp)
            ) {
                // The avatar and its spacer appear only when the comment has a user. A user whose
                // publicProfile is not true, including null, gets the private placeholder.
                comment?.user?.let {
                    if (it.publicProfile == true) {
                        UserAvatar(
                            userUIState = UserUIState.from(it),
                            iconSize = 14.dp,
                            iconPadding = 2.dp,
                            size = 37.dp,
                            borderWidth = 1.19.dp,
                            onSearchUserProfile = onSearchUserProfile
                        )
                    } else {
                        PrivateUserAvatar(modifier = Modifier.size(37.dp))
                    }
                    Spacer(modifier = Modifier.width(15.dp))
                }
                Column(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text(
                        modifier =
                        Modifier
                            .padding(
                                top = 4.dp,
                                end = 12.dp,
                                bottom = 3.dp
                            )
                            .clickable {
                                // A tap on the name sends the user's url, not an id, to
                                // onSearchUserProfile, and does nothing when the url is null.
                                comment?.user?.url?.let { onSearchUserProfile(it) }
                            },
                        text = comment?.userName.toString(),
                        style =
                        BravaLorTypography.caption1.copy(
                            color = Color.White,
                            fontSize = 12.nonScaledSp
                        )
                    )

                    Text(
                        modifier =
                        Modifier
                            .padding(
                                top = 4.dp,
                                end = 12.dp,
                                bottom = 3.dp
                            ),
                        text = comment?.createAt?.toDaysAgo() ?: "",
                        style =
                        BravaLorTypography.subheadline.copy(
                            color = Color.Gray,
                            fontSize = 14.nonScaledSp
                        )
                    )

                    // formatComment builds the annotated text once per composition; the same value
                    // is then shown and used to resolve tap offsets.
                    val commentText = formatComment(LocalContext.current, comment)
                    // clickedText maps the tap offset to the link or email handlers. For its last
                    // lambda, the argument is ignored and the comment author's url is passed to
                    // onSearchUserProfile.
                    ClickableText(
                            modifier = Modifier
                                .padding(
                                    top = 4.dp,
                                    end = 12.dp,
                                    bottom = 3.dp
                                ),
                            text = commentText,
                            style =
                            BravaLorTypography.caption2.copy(
                                color = Color.White,
                                fontSize = 11.nonScaledSp
                            ),
                            onClick = { offset ->
                                clickedText(commentText, offset, onOpenLink, onOpenEmail) { _ ->
                                    comment?.user?.url?.let { url -> onSearchUserProfile(url) }
                                }
                            }
                        )

                    Spacer(modifier = Modifier.height(6.dp))

                    Row(verticalAlignment = Alignment.CenterVertically) {

                        // The reply count and the reply action appear only on REPLY notifications.
                        // The action calls onEnableReplyComment, which opens the screen's reply
                        // box for this comment.
                        if(notificationType == CommentNotificationType.REPLY) {
                            Icon(
                                imageVector = ImageVector.vectorResource(R.drawable.ic_share),
                                contentDescription = "replies",
                                modifier = Modifier.size(16.dp),
                                tint = Color.White
                            )

                            Spacer(modifier = Modifier.width(5.dp))

                            Text(
                                text = (comment?.repliesCount ?: 0).toString(),
                                style =
                                BravaLorTypography.caption1.copy(
                                    color = Color.White,
                                    fontSize = 12.nonScaledSp
                                )
                            )

                            Spacer(modifier = Modifier.width(5.dp))

                            Text(
                                modifier = Modifier.clickable {
                                    comment?.let { onEnableReplyComment?.invoke(it) }
                                },
                                text = stringResource(R.string.replay_text),
                                style =
                                BravaLorTypography.caption1.copy(
                                    color = magenta,
                                    fontSize = 11.nonScaledSp
                                )
                            )

                            Spacer(modifier = Modifier.width(6.dp))
                        }

                        // The like icon is green only when isLiked is true and the count is above
                        // zero. For example, isLiked with likes null or 0 still shows white.
                        Icon(
                            imageVector = ImageVector.vectorResource(R.drawable.ic_like),
                            contentDescription = "like",
                            modifier =
                            Modifier
                                .size(16.dp)
                                .clickable {
                                    comment?.let { onLikeComment?.invoke(it) }
                                },
                            tint =
                            if (comment?.isLiked == true && (comment.likes
                                    ?: 0) > 0
                            ) {
                                Color.Green
                            } else {
                                Color.White
                            })

                        Spacer(modifier = Modifier.width(5.dp))

                        // A null likes count shows as 0.
                        Text(
                            text = (comment?.likes ?: 0).toString(),
                            style =
                            BravaLorTypography.caption1.copy(
                                color = Color.White,
                                fontSize = 11.nonScaledSp
                            )
                        )

                        Spacer(modifier = Modifier.width(6.dp))

                        // Same rule as likes: red needs isDisLiked to be true and more than zero
                        // dislikes.
                        Icon(
                            imageVector = ImageVector.vectorResource(R.drawable.ic_dislike),
                            contentDescription = "dislike",
                            modifier =
                            Modifier
                                .size(16.dp)
                                .clickable {
                                    comment?.let { onDislikeComment?.invoke(it) }
                                },
                            tint =
                            if (comment?.isDisLiked == true && (comment.dislikes
                                    ?: 0) > 0
                            ) {
                                Color.Red
                            } else {
                                Color.White
                            })

                        Spacer(modifier = Modifier.width(5.dp))

                        Text(
                            text = (comment?.dislikes ?: 0).toString(),
                            style =
                            BravaLorTypography.caption1.copy(
                                color = Color.White,
                                fontSize = 11.nonScaledSp
                            )
                        )

                        Spacer(modifier = Modifier.width(5.dp))

                        // The delete icon appears only on the viewer's own comment with deleted
                        // exactly false; a null deleted value hides it as well.
                        if (comment?.deleted == false && comment.userId == userUIState?.id) {
                            Icon(
                                imageVector = ImageVector.vectorResource(R.drawable.ic_delete),
                                contentDescription = "delete",
                                modifier = Modifier
                                    .size(16.dp)
                                    .clickable {
                                        comment.let { onDelete?.invoke(it) }
                                    },
                                tint = error2
                            )
                        }

                        Spacer(modifier = Modifier.width(5.dp))

                        // The report button is shown for comments by anyone other than the viewer.
                        // The full-width Box with CenterEnd pushes it to the far end of the row.
                        if (comment?.userId != userUIState?.id) {
                            Box(
                                modifier = Modifier.fillMaxWidth(),
                                contentAlignment = Alignment.CenterEnd
                            ) {
                                IconButton(onClick = {
                                    comment?.let {
                                        onReportComment?.invoke(it)
                                    }
                                }) {
                                    Icon(
                                        modifier = Modifier.size(16.dp),
                                        imageVector = ImageVector.vectorResource(R.drawable.ic_danger),
                                        contentDescription = "report",
                                        tint = Color.White,
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Fixed placeholder styled like a comment row, with the same dark background and 20dp inset, shown
 * when uiState reports the comment as not found.
 */
@Composable
fun CommentNotFound() {
    Box(
        Modifier
            .background(darkGray)
            .drawBehind { }
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, top = 12.dp, bottom = 12.dp)
        ) {
            Text(
                modifier =
                Modifier
                    .padding(
                        top = 4.dp,
                        end = 12.dp,
                        bottom = 3.dp
                    ),
                text = "This comment was deleted by the user.",
                style =
                BravaLorTypography.caption2.copy(
                    color = Color.White,
                    fontSize = 11.nonScaledSp
                )
            )
        }
    }
}
