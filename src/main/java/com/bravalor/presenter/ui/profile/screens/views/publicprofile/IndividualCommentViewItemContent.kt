/*
 * Draws one indented reply row of a paged reply list and connects each action of a CommentItem to
 * the view model, to state shared with the caller, or to Android navigation. An instance is built
 * once with its dependencies and then called with an index for each lazy-list item. Delete and
 * report actions first write to the MutableState fields the caller passed in. Report then opens
 * the sheet from the given coroutine scope.
 */
package com.bravalor.presenter.ui.profile.screens.views.publicprofile

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import com.bravalor.models.EpisodeComment
import com.bravalor.presenter.ui.episodes.composables.CommentItem
import com.bravalor.presenter.ui.profile.PublicProfileActivity
import com.bravalor.presenter.ui.profile.viewmodels.IndividualCommentViewViewModel
import com.bravalor.presenter.utils.sendEmail
import com.bravalor.utilities.UserUIState
import com.bravalor.utilities.debounce
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The opt-in is needed because SheetState is an experimental Material3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
class IndividualCommentViewItemContent(
    private val replies: LazyPagingItems<EpisodeComment>,
    private val commentsListViewModel: IndividualCommentViewViewModel,
    private val onOpenLink: (String) -> Unit,
    private val userUIState: State<UserUIState?>,
    private val showDeleteDialog: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val reportCommentId: MutableState<String>,
    private val reportSheetState: SheetState,
    private val context: Context,
) {
    /**
     * Built once per instance, so dislikes from all rows drawn by this instance share the same
     * debounce wrapper and its coroutine scope.
     */
    private val dislikeDebouncer = debounce(coroutineScope = coroutineScope) { comment: EpisodeComment ->
        commentsListViewModel.dislikeComment(comment)
    }

    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // The 68 dp start padding sets replies in from the left edge.
        Box(modifier = Modifier
            .padding(start = 68.dp)
            .fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            // Reading LazyPagingItems by index can start loading more pages. A null item, such as
            // a placeholder, leaves only the empty padded Box.
            replies[index]?.let {
                // A hidden reply still takes its list slot as an empty Box, so indices stay
                // matched to the paged data.
                if (!it.isVisible) return@Box
                CommentItem(
                    it,
                    userUIState = userUIState.value,
                    onEnableReplyComment = commentsListViewModel::enableReplyComment,
                    onDelete = {
                        showDeleteDialog.value = true
                        commentsListViewModel.chooseCommentToDelete(it)
                    },
                    onLikeComment = commentsListViewModel::likeComment,
                    onDislikeComment = { comment ->
                        // Every dislike goes through one shared debouncer.
                        dislikeDebouncer.invoke(comment)
                    },
                    onReportComment = {
                        reportCommentId.value = it.id.toString()
                        coroutineScope.launch {
                            // expand() is a suspend call, so it runs in a coroutine. The report id
                            // has already been set by the time the sheet opens.
                            reportSheetState.expand()
                        }
                    },
                    onSearchUserProfile = { userUrl ->
                        PublicProfileActivity.open(context, userUrl)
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
