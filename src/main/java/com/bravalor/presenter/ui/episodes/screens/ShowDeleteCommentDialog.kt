/*
 * Handles a delete request by setting the shared dialog flag to true and telling the view model
 * which comment is the delete target.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.runtime.MutableState
import com.bravalor.models.EpisodeComment
import com.bravalor.presenter.ui.episodes.viewmodels.comments.ReplyReactionViewModel

class ShowDeleteCommentDialog(
    private val replyReactionViewModel: ReplyReactionViewModel,
    private val showDeleteDialog: MutableState<Boolean>) : (EpisodeComment) -> Unit {
    override fun invoke(comment: EpisodeComment) {
        // Both steps run synchronously in this call, flag first, then the view model.
        showDeleteDialog.value = true
        replyReactionViewModel.chooseCommentToDelete(comment, false)
    }
}
