/*
 * Turns the view model's dislike call into a comment callback, sending each comment through one
 * debounce wrapper that is built on the given coroutine scope when the handler is created.
 */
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
     * Built once as a field, so every invoke goes through this same wrapper instead of making a
     * new one per call.
     */
    private val debouncedDislike = debounce<EpisodeComment>(coroutineScope = coroutineScope) { debouncedComment ->
        commentsListViewModel.dislikeComment(debouncedComment)
    }

    /**
     * Each invoke passes the comment to a single debounce wrapper built once on coroutineScope.
     */
    override fun invoke(comment: EpisodeComment) {
        debouncedDislike.invoke(comment)
    }
}
