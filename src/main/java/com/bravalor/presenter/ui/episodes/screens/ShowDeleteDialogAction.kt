/*
 * Raises the shared showDeleteDialog flag for a comment, then tells the view model which comment
 * to delete, always passing true as the second argument.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.runtime.MutableState

import com.bravalor.models.EpisodeComment
import com.bravalor.presenter.ui.episodes.viewmodels.comments.ReplyReactionViewModel

class ShowDeleteDialogAction(
    private val replyReactionViewModel: ReplyReactionViewModel,
    private val showDeleteDialog: MutableState<Boolean>
) : (EpisodeComment) -> Unit {
    override fun invoke(comment: EpisodeComment) {
        showDeleteDialog.value = true
        replyReactionViewModel.chooseCommentToDelete(comment, true)
    }
}
