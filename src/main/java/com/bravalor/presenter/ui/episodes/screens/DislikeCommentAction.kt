package com.bravalor.presenter.ui.episodes.screens

import com.bravalor.models.EpisodeComment
import com.bravalor.presenter.ui.episodes.viewmodels.comments.ReplyReactionViewModel
import com.bravalor.utilities.debounce

import kotlinx.coroutines.CoroutineScope

class DislikeCommentAction(
    private val coroutineScope: CoroutineScope,
    private val replyReactionViewModel: ReplyReactionViewModel
) : (EpisodeComment) -> Unit {
    override fun invoke(comment: EpisodeComment) {
        // Each call builds a new debounced wrapper on coroutineScope and invokes it once with Unit
        // to dislike the comment.
        debounce(coroutineScope = coroutineScope) { _: Unit ->
            replyReactionViewModel.dislikeComment(comment, true)
        }.invoke(Unit)
    }
}
