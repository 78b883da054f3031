package com.bravalor.presenter.ui.episodes.composables

import androidx.compose.runtime.MutableState
import com.bravalor.models.EpisodeComment
import com.bravalor.presenter.ui.episodes.viewmodels.comments.CommentsListViewModel

/**
 * Delete-comment request action.
 *
 * Shows the delete dialog and marks the pressed comment as the one to delete.
 */
internal class DeleteCommentRequest(
    private val viewModel: CommentsListViewModel,
    private val showDeleteDialogState: MutableState<Boolean>,
) : (EpisodeComment) -> Unit {
    /**
     * Each press sets the dialog flag to true and passes the pressed comment to
     * chooseCommentToDelete; nothing here clears either.
     */
    override fun invoke(comment: EpisodeComment) {
        showDeleteDialogState.value = true
        viewModel.chooseCommentToDelete(comment)
    }
}
