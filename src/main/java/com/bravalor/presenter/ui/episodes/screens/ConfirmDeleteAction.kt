/*
 * Packages the confirm step of the delete dialog as a plain function object, so a composable can
 * pass it as a callback without capturing the view model and state itself.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.bravalor.presenter.ui.episodes.viewmodels.comments.ReplyReactionState
import com.bravalor.presenter.ui.episodes.viewmodels.comments.ReplyReactionViewModel

/** Close the dialog and delete the comment marked for deletion. */
class ConfirmDeleteAction(
    private val replyReactionViewModel: ReplyReactionViewModel,
    private val showDeleteDialog: MutableState<Boolean>,
    private val uiState: State<ReplyReactionState>,
) : () -> Unit {
    override fun invoke() {
        showDeleteDialog.value = false
        // The target is read at click time, not at construction, so it reflects the latest state;
        // if no comment is marked, null goes to deleteComment.
        replyReactionViewModel.deleteComment(uiState.value.commentToDelete?.comment)
    }
}
