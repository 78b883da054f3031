package com.bravalor.presenter.ui.episodes.screens

import com.bravalor.models.EpisodeComment
import com.bravalor.presenter.ui.episodes.viewmodels.comments.ReplyReactionViewModel
import com.bravalor.utilities.debounce
import kotlinx.coroutines.CoroutineScope

class DislikeCommentDebounced(
    private val scope: CoroutineScope,
    private val replyReactionViewModel: ReplyReactionViewModel) : (EpisodeComment) -> Unit {
    // One wrapper for every call, so only the last call within the default delay goes through.
    private val debounced = debounce<EpisodeComment>(coroutineScope = scope) { comment ->
        // Runs on the given scope, and always passes false as the second argument.
        replyReactionViewModel.dislikeComment(comment, false)
    }

    override fun invoke(comment: EpisodeComment) {
        debounced(comment)
    }
}
