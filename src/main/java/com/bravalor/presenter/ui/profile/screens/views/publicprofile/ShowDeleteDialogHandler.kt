/*
 * Opens the delete confirmation by setting the shared dialog flag to true and telling the view
 * model which comment is the one to delete.
 */
package com.bravalor.presenter.ui.profile.screens.views.publicprofile

import androidx.compose.runtime.MutableState

import com.bravalor.models.EpisodeComment
import com.bravalor.presenter.ui.profile.viewmodels.IndividualCommentViewViewModel

class ShowDeleteDialogHandler(
    private val commentsListViewModel: IndividualCommentViewViewModel,
    private val showDeleteDialogState: MutableState<Boolean>,
) : (EpisodeComment) -> Unit {
    override fun invoke(comment: EpisodeComment) {
        showDeleteDialogState.value = true
        commentsListViewModel.chooseCommentToDelete(comment)
    }
}
