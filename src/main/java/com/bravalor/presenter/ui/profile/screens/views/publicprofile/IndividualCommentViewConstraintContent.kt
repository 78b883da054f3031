/*
 * Lays out a paged list of comment replies above a reply input box inside a ConstraintLayout
 * scope, and wires both to the shared view model and UI state. Each invocation reads the scope's
 * helper hash, resets the scope, creates two references and constrains the list relative to the
 * box's reference. The box hosts WriteCommentWidget, which takes its reply target and enabled flag
 * from uiState and forwards cancel, submit and text changes to the view model. If the helper hash
 * differs after composing, onHelpersChanged runs as a side effect once the composition is applied.
 */
package com.bravalor.presenter.ui.profile.screens.views.publicprofile

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.paging.compose.LazyPagingItems
import com.bravalor.models.EpisodeComment
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.profile.viewmodels.IndividualCommentViewViewModel
import com.bravalor.presenter.ui.theme.darkGray10
import com.bravalor.presenter.ui.widget.comments.WriteCommentWidget
import com.bravalor.utilities.UserUIState
import kotlinx.coroutines.CoroutineScope

// Content of the ConstraintLayout: the replies list above and the reply input box pinned below it.
internal class IndividualCommentViewConstraintContent(
    private val contentTracker: MutableState<Unit>,
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val replies: LazyPagingItems<EpisodeComment>,
    private val episodeName: String,
    private val episodeThumbnail: String,
    private val episodeMediaType: String,
    private val episodeId: Int?,
    private val context: Context,
    private val uiState: State<IndividualCommentUiState>,
    private val commentsListViewModel: IndividualCommentViewViewModel,
    private val onOpenLink: (String) -> Unit,
    private val userUIState: State<UserUIState>,
    private val showDeleteDialog: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val reportCommentId: MutableState<String>,
    private val reportSheetState: SheetState,
    private val commentId: String,
) {
    @Composable
    operator fun invoke() {
        // Signals the layout that its content has been recomposed.
        contentTracker.value = Unit
        // Captured before reset, because reset and the createRefs call below rebuild the helpers
        // whose hash is compared at the end.
        val helpersHashCode = scope.helpersHashCode
        // Clears references from the previous pass so that createRefs hands out a fresh pair on
        // every recomposition.
        scope.reset()
        val (parentComment, anchor) = scope.createRefs()
        // The list's constraints come from replyAboveConstraint with the box's reference, so the
        // list is placed relative to the input box.
        LazyColumn(modifier = with(scope) { Modifier.constrainAs(parentComment, replyAboveConstraint(anchor)) }) {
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
                userUIState,
                showDeleteDialog,
                coroutineScope,
                reportCommentId,
                reportSheetState,
                commentId,
            )
        }
        // Input is disabled while uiState reports an error, and link clicks go to the context
        // rather than to onOpenLink.
        Box(
            modifier = with(scope) { Modifier.constrainAs(anchor, replyBelowConstraint) }
                .background(darkGray10).padding(8.dp),
            contentAlignment = Alignment.TopStart,
            content = {
                WriteCommentWidget(
                    commentId = commentId,
                    replyToComment = uiState.value.replyToComment,
                    userUIState = userUIState.value,
                    onCancel = commentsListViewModel::onReplyCancel,
                    onSubmit = commentsListViewModel::onReplySubmit,
                    placeholder = stringResource(id = R.string.reply_to_comment),
                    enabled = !uiState.value.onError,
                    onTextChanged = commentsListViewModel::onReplyTextChanged,
                    onLinkClick = { link -> context.onLinkClick(link) },
                )
            },
        )
        // A changed hash means helpers were added or removed during this pass. SideEffect defers
        // the callback until composition is applied, so the layout is not invalidated
        // mid-composition.
        if (helpersHashCode != scope.helpersHashCode) {
            SideEffect(onHelpersChanged)
        }
    }
}
