/*
 * Turns dislike taps on a comment into debounced calls to the view model's dislikeComment, always
 * passing true as the second argument.
 */
package com.bravalor.presenter.ui.episodes.screens

import com.bravalor.models.EpisodeComment
import com.bravalor.presenter.ui.episodes.viewmodels.comments.ReplyReactionViewModel
import com.bravalor.utilities.debounce

import kotlinx.coroutines.CoroutineScope

class DislikeCommentAction(
    private val coroutineScope: CoroutineScope,
    private val replyReactionViewModel: ReplyReactionViewModel
) : (EpisodeComment) -> Unit {
    /**
     * Created once at construction, so any state the wrapper keeps lives as long as this action,
     * and a new action starts with a fresh wrapper.
     */
    private val debouncedDislike = debounce(coroutineScope = coroutineScope) { comment: EpisodeComment ->
        replyReactionViewModel.dislikeComment(comment, true)
    }

    override fun invoke(comment: EpisodeComment) {
        // Each call goes through one shared debounced wrapper on coroutineScope
        // to dislike the comment.
        debouncedDislike.invoke(comment)
    }
}
