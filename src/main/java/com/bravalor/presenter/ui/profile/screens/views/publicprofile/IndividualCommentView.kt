/*
 * Shows one episode comment with its paged replies and a reply box, and lets the user like,
 * dislike, delete, report or reply. IndividualCommentView collects the view model's UI state, user
 * state and reply pages, and keeps dialog and sheet flags in saveable state. It hands these to
 * IndividualCommentContent, which stacks a LazyColumn above a reply box pinned to the bottom.
 * commentRepliesContent fills that list with an episode header, the parent comment and the
 * replies. The dialogs and the report sheet are composed after the Scaffold, so they draw over it,
 * and they read the same state holders that are passed down to the list's handlers.
 */
package com.bravalor.presenter.ui.profile.screens.views.publicprofile

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import coil.compose.AsyncImage
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.bravalor.models.EpisodeComment
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.episodes.composables.CommentItem
import com.bravalor.presenter.ui.episodes.composables.ReportCommentBottomSheet
import com.bravalor.presenter.ui.profile.PublicProfileActivity
import com.bravalor.presenter.ui.profile.screens.PublicProfileNavGraph
import com.bravalor.presenter.ui.profile.viewmodels.IndividualCommentViewViewModel
import com.bravalor.presenter.ui.profile.viewmodels.UIState
import com.bravalor.presenter.ui.theme.background
import com.bravalor.presenter.ui.theme.magenta
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.success2
import com.bravalor.presenter.ui.theme.darkGray10
import com.bravalor.presenter.ui.widget.ExternalLinkDialog
import com.bravalor.presenter.ui.widget.PopupWindowDialog
import com.bravalor.presenter.ui.widget.comments.DeleteCommentDialog
import com.bravalor.presenter.ui.widget.comments.ReportDialog
import com.bravalor.presenter.ui.widget.comments.WriteCommentWidget
import com.bravalor.presenter.utils.openUrl
import com.bravalor.presenter.utils.sendEmail
import com.bravalor.utilities.UserUIState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Entry composable for one comment. commentId selects the comment to load. The episode arguments
 * are only forwarded to the header item and may be null. The view model comes from Hilt unless a
 * caller passes one in.
 */
@OptIn(ExperimentalMaterial3Api::class)
@PublicProfileNavGraph
@Composable
fun IndividualCommentView(
    navigator: DestinationsNavigator,
    commentId: String,
    episodeId: Int?,
    episodeMediaType: String?,
    episodeName: String?,
    episodeThumbnail: String?,
    commentsListViewModel: IndividualCommentViewViewModel = hiltViewModel(),
) {
    val uiState by commentsListViewModel.uiState.collectAsStateWithLifecycle()
    val userUIState by commentsListViewModel.userUIState.collectAsStateWithLifecycle()
    // Paged replies. They are refreshed once the parent comment has loaded, and the list renders
    // them after the header and parent items.
    val repliesFromComment = commentsListViewModel.repliesFromComment.collectAsLazyPagingItems()

    // Kept as a MutableState holder, not only as a delegate, so it can be passed down to the
    // report handler. The delegate below reads the same state when ReportDialog submits, so the
    // report goes to whichever id was stored last. It survives recreation through
    // rememberSaveable.
    val reportCommentIdState = rememberSaveable { mutableStateOf("") }
    var reportCommentId by reportCommentIdState
    val coroutineScope = rememberCoroutineScope()
    val reportSheetState = rememberModalBottomSheetState()
    // A local copy of the view model's success flag. Dismissing the popup clears this copy and
    // leaves uiState untouched.
    var isReportCommentSendSuccess by rememberSaveable { mutableStateOf(false) }
    var showReportCommentDialog by rememberSaveable { mutableStateOf(false) }
    // Also passed down as a holder so a comment item can open the delete dialog. The delegate lets
    // this screen close it again.
    val showDeleteDialogState = rememberSaveable { mutableStateOf(false) }
    var showDeleteDialog by showDeleteDialogState
    var showExternalLinkDialog by rememberSaveable { mutableStateOf(false) }
    var externalLinkUrl by rememberSaveable { mutableStateOf("") }
    // Links are not opened directly. The URL is stored and a confirmation dialog is shown, and the
    // URL is only opened from ExternalLinkDialog's onOpenLink.
    val onOpenLink: (String) -> Unit = { url ->
        showExternalLinkDialog = true
        externalLinkUrl = url
    }
    // Read again on each recomposition. The delete callback captures the latest value, and when it
    // is null, confirming only closes the dialog.
    val commentToDelete = uiState.commentToDelete

    val context = LocalContext.current

    // With a Unit key this runs once per entry into composition, so recompositions do not fetch
    // the comment again.
    LaunchedEffect(Unit) {
        commentsListViewModel.getIndividualComment(commentId)
    }

    // Runs only when the view model flag changes value, and null is treated as false. If the flag
    // stays true after the popup is dismissed, the popup does not reappear until the flag changes
    // again.
    LaunchedEffect(uiState.isReportCommentSendSuccess) {
        isReportCommentSendSuccess = uiState.isReportCommentSendSuccess ?: false
    }

    // The key is a Boolean, so this runs when the comment goes from null to present or back.
    // Changes to the comment's content do not trigger it. The replies are refreshed only when the
    // comment is present.
    LaunchedEffect(uiState.individualComment != null) {
        if (uiState.individualComment != null) {
            repliesFromComment.refresh()
        }
    }

    // Full-screen scaffold with a centred title, a transparent top bar and the back action on the
    // right, as the actions slot.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            CenterAlignedTopAppBar(
                title = {
                    IndividualCommentTitle()
                },
                actions = {
                    TopBarNavigationIcon(navigator)
                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = Color.Transparent,
                ),
            )
        },
        containerColor = background,
        content = { safeArea ->
            ConstraintLayout(modifier = Modifier
                .padding(safeArea)
                .fillMaxSize()) {
                // Receives both the plain values and the MutableState holders, so handlers deep in
                // the list can change this screen's dialog and sheet state.
                IndividualCommentContent(
                    repliesFromComment,
                    episodeName,
                    episodeThumbnail,
                    episodeMediaType,
                    episodeId,
                    context,
                    uiState,
                    commentsListViewModel,
                    onOpenLink,
                    userUIState,
                    showDeleteDialogState,
                    coroutineScope,
                    reportCommentIdState,
                    reportSheetState,
                    commentId
                )
            }
        }
    )

    // The spinner overlays the screen while the view model waits, or during a reply refresh before
    // any reply exists. Once replies are loaded, later refreshes keep them visible without the
    // spinner.
    if (uiState.isWaitingListener || (repliesFromComment.loadState.refresh is LoadState.Loading && repliesFromComment.itemCount == 0)){
        Box(
            Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ){
            CircularProgressIndicator(color = magenta)
        }
    }

    // Visibility follows the sheet's own state, not a separate flag. hide() suspends, so it runs
    // in the remembered scope. Choosing report closes the sheet and opens ReportDialog.
    ReportCommentBottomSheet(
        sheetState = reportSheetState,
        visible = reportSheetState.currentValue == SheetValue.Expanded,
        onDismissRequest = {
            coroutineScope.launch {
                reportSheetState.hide()
            }
            showReportCommentDialog = false
        },
        onReportComment = {
            coroutineScope.launch {
                reportSheetState.hide()
            }
            showReportCommentDialog = true
        }
    )

    // Reasons come from uiState. On submit, the dialog closes and the stored reportCommentId is
    // reported with the chosen reason and description.
    ReportDialog(
        title = stringResource(R.string.report_comment_text),
        options = uiState.reportReasons,
        showDialog = showReportCommentDialog,
        onCancel = { showReportCommentDialog = false },
        onReport = {reason, description->
            showReportCommentDialog = false
            commentsListViewModel.createCommentReport(reportCommentId,reason,description)
        },
    )

    // Shown while the local success copy is true. Dismissing sets only that copy to false.
    PopupWindowDialog(
        modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
        visible = isReportCommentSendSuccess,
        message = stringResource(R.string.report_sent_successfully_text),
        accentColor = com.bravalor.presenter.ui.theme.success2,
        icon = R.drawable.check,
        onDismiss = { isReportCommentSendSuccess = false }
    )

    // Closes on both buttons. Delete then passes the comment held in uiState.commentToDelete to
    // the view model, if there is one.
    DeleteCommentDialog(
        isShown = showDeleteDialog,
        onCancel = {
            showDeleteDialog = false
        },
        onDelete = {
            showDeleteDialog = false
            commentToDelete?.let{
                commentsListViewModel.deleteComment(it)
            }

        },
    )

    // Closes before handing the URL to openUrl, so the dialog is already gone when the user
    // returns.
    ExternalLinkDialog(
        visible = showExternalLinkDialog,
        url = externalLinkUrl,
        onDismissRequest = {showExternalLinkDialog = false},
        onOpenLink = {link ->
            showExternalLinkDialog = false
            context.openUrl(link)
        },
    )
}

/**
 * Header row: episode name and a clickable view-episode link on the left, with weight 1 so they
 * take the remaining width. The thumbnail sits on the right at a fixed size.
 */
@Composable
internal fun EpisodeInfo(
    episodeName: String?,
    episodeThumbnail: String?,
    onViewEpisodeClick: () -> Unit
){
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ){
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ){
            // A null name shows as an empty line rather than being skipped.
            Text(
                text = episodeName?: "",
                style = com.bravalor.presenter.ui.theme.BravaLorTypography.body
            )
            Text(
                text = stringResource(R.string.view_episode),
                modifier = Modifier
                    .clickable {
                        onViewEpisodeClick()
                    },
                color = com.bravalor.presenter.ui.theme.magenta,
                style = com.bravalor.presenter.ui.theme.BravaLorTypography.headline
            )
        }
        // Cropped to fill its fixed box, so thumbnails of any aspect ratio keep the same size.
        AsyncImage(
            model = episodeThumbnail,
            contentDescription = "episode picture",
            modifier = Modifier
                .height(52.57.dp)
                .width(109.4.dp)
                .clip(RoundedCornerShape(8.dp)),
            contentScale = ContentScale.Crop
        )
    }
}

/**
 * Title of the individual comment top bar.
 */
@Composable
internal fun IndividualCommentTitle() {
    // The title text is a literal, not a string resource.
    Text(
        text = "Comment",
        style = BravaLorTypography.headline
    )
}

/**
 * Content of the ConstraintLayout: the comment with its replies above, and the reply input pinned
 * to the bottom. The input is disabled while uiState reports an error.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ConstraintLayoutScope.IndividualCommentContent(
    replies: LazyPagingItems<EpisodeComment>,
    episodeName: String?,
    episodeThumbnail: String?,
    episodeMediaType: String?,
    episodeId: Int?,
    context: Context,
    uiState: UIState,
    commentsListViewModel: IndividualCommentViewViewModel,
    onOpenLink: (String) -> Unit,
    userUIState: UserUIState?,
    showDeleteDialog: MutableState<Boolean>,
    coroutineScope: CoroutineScope,
    reportCommentId: MutableState<String>,
    reportSheetState: SheetState,
    commentId: String,
) {
    // The list builder receives a State rather than a value. The comment item reads .value inside
    // its own composable lambda, so it sees the latest user state.
    val userUIStateValue = rememberUpdatedState(userUIState)
    // parentComment constrains the list and anchor constrains the reply box, and the list's
    // constraints are built from anchor.
    val (parentComment, anchor) = createRefs()
    LazyColumn(modifier = Modifier.constrainAs(parentComment, ReplyBoxConstraints(anchor))) {
        commentRepliesContent(
            replies,
            episodeName,
            episodeThumbnail,
            episodeMediaType,
            episodeId,
            context,
            uiState,
            commentsListViewModel,
            onOpenLink,
            userUIStateValue,
            showDeleteDialog,
            coroutineScope,
            reportCommentId,
            reportSheetState,
        )
    }
    // Pinned to the parent's bottom edge, so the reply box stays fixed while the list scrolls.
    Box(
        modifier = Modifier
            .constrainAs(anchor) { bottom.linkTo(parent.bottom) }
            .fillMaxWidth()
            .background(darkGray10)
            .padding(8.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // Input is disabled while uiState.onError is true. Mention cancel and revive, and reply
        // creation, go straight to view model methods. Tapping a user opens their public profile.
        WriteCommentWidget(
            commentId = commentId,
            replyToComment = uiState.replyToComment,
            userUIState = userUIState,
            onCancelCommentMention = commentsListViewModel::cancelReplyCommentMention,
            onReviveCommentMention = commentsListViewModel::reviveReplyCommentMention,
            isEnabled = !uiState.onError,
            hint = stringResource(id = R.string.reply_to_comment),
            onCreateReplyComment = commentsListViewModel::createReplyComment,
            onSearchUserProfile = { userUrl -> PublicProfileActivity.open(context, userUrl) },
        )
    }
}

/**
 * The episode the comment belongs to, the comment itself, then its loaded replies.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal fun LazyListScope.commentRepliesContent(
    replies: LazyPagingItems<EpisodeComment>,
    episodeName: String?,
    episodeThumbnail: String?,
    episodeMediaType: String?,
    episodeId: Int?,
    context: Context,
    uiState: UIState,
    commentsListViewModel: IndividualCommentViewViewModel,
    onOpenLink: (String) -> Unit,
    userUIState: androidx.compose.runtime.State<UserUIState?>,
    showDeleteDialog: MutableState<Boolean>,
    coroutineScope: CoroutineScope,
    reportCommentId: MutableState<String>,
    reportSheetState: SheetState,
) {
    // Always the first item, even before the comment loads. Null name or thumbnail become empty
    // strings here.
    item {
        EpisodeInfoItemAtIndexZero(
            episodeName ?: "",
            episodeThumbnail ?: "",
            episodeMediaType,
            episodeId,
            context
        )
    }
    // Added only once the comment has loaded. hideFirstReply is set because the replies follow as
    // their own items.
    uiState.individualComment?.let { comment ->
        item {
            CommentItem(
                comment,
                userUIState = userUIState.value,
                hideFirstReply = true,
                onEnableReplyComment = EnableReplyReference(commentsListViewModel),
                onDelete = ShowDeleteDialogHandler(commentsListViewModel, showDeleteDialog),
                onLikeComment = LikeCommentReference(commentsListViewModel),
                onDislikeComment = DislikeCommentHandler(coroutineScope, commentsListViewModel),
                onReportComment = ReportCommentHandler(coroutineScope, reportCommentId, reportSheetState),
                onSearchUserProfile = { userUrl -> PublicProfileActivity.open(context, userUrl) },
                onOpenLink = onOpenLink,
                onOpenEmail = { email -> context.sendEmail(email) }
            )
        }
    }
    // One item per currently loaded reply. Each item builds a composable function and invokes it
    // with this item scope and the index.
    items(replies.itemCount) { index ->
        IndividualCommentViewItemContent(
            replies,
            commentsListViewModel,
            onOpenLink,
            userUIState,
            showDeleteDialog,
            coroutineScope,
            reportCommentId,
            reportSheetState,
            context
        ).invoke(this, index)
    }
}
