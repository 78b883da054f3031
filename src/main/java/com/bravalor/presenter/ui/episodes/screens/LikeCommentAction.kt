package com.bravalor.presenter.ui.episodes.screens

import com.bravalor.models.EpisodeComment
import com.bravalor.presenter.ui.episodes.viewmodels.comments.ReplyReactionViewModel
import com.bravalor.utilities.debounce

import kotlinx.coroutines.CoroutineScope

class LikeCommentAction(
    private val coroutineScope: CoroutineScope,
    private val replyReactionViewModel: ReplyReactionViewModel
) : (EpisodeComment) -> Unit {
    override fun invoke(comment: EpisodeComment) {
        // Each call builds a new debounced wrapper on coroutineScope and invokes it once with Unit
        // to like the comment.
        debounce(coroutineScope = coroutineScope) { _: Unit ->
            replyReactionViewModel.likeComment(comment, true)
        }.invoke(Unit)
    }
}
