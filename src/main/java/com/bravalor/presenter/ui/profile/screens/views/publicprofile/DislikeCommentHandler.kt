package com.bravalor.presenter.ui.profile.screens.views.publicprofile

import com.bravalor.models.EpisodeComment
import com.bravalor.presenter.ui.profile.viewmodels.IndividualCommentViewViewModel
import com.bravalor.utilities.debounce

import kotlinx.coroutines.CoroutineScope

class DislikeCommentHandler(
    private val coroutineScope: CoroutineScope,
    private val commentsListViewModel: IndividualCommentViewViewModel,
) : (EpisodeComment) -> Unit {
    /**
     * Each invoke builds a new debounce wrapper on coroutineScope and calls it once with Unit.
     */
    override fun invoke(comment: EpisodeComment) {
        debounce<Unit>(coroutineScope = coroutineScope) {
            commentsListViewModel.dislikeComment(comment)
        }.invoke(Unit)
    }
}
