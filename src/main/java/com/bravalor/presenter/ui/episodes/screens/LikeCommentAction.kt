/*
 * Turns like taps on a comment into debounced calls to the view model's likeComment, always
 * passing true as the second argument.
 */
package com.bravalor.presenter.ui.episodes.screens

import com.bravalor.models.EpisodeComment
import com.bravalor.presenter.ui.episodes.viewmodels.comments.ReplyReactionViewModel
import com.bravalor.utilities.debounce

import kotlinx.coroutines.CoroutineScope

class LikeCommentAction(
    private val coroutineScope: CoroutineScope,
    private val replyReactionViewModel: ReplyReactionViewModel
) : (EpisodeComment) -> Unit {
    /**
     * Created once at construction, so any state the wrapper keeps lives as long as this action,
     * and a new action starts with a fresh wrapper.
     */
    private val debouncedLike = debounce(coroutineScope = coroutineScope) { comment: EpisodeComment ->
        replyReactionViewModel.likeComment(comment, true)
    }

    override fun invoke(comment: EpisodeComment) {
        // Each call goes through one shared debounced wrapper on coroutineScope
        // to like the comment.
        debouncedLike.invoke(comment)
    }
}
