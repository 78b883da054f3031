package com.bravalor.presenter.ui.episodes.screens

import com.bravalor.models.EpisodeComment
import com.bravalor.presenter.ui.episodes.viewmodels.comments.ReplyReactionViewModel
import com.bravalor.utilities.debounce
import kotlinx.coroutines.CoroutineScope

class LikeCommentDebounced(
    private val scope: CoroutineScope,
    private val replyReactionViewModel: ReplyReactionViewModel) : (EpisodeComment) -> Unit {
    override fun invoke(comment: EpisodeComment) {
        // The delay keeps its default value
        debounce<Unit>(coroutineScope = scope) {
            // Runs on the given scope, and always passes false as the second argument.
            replyReactionViewModel.likeComment(comment, false)
        }(Unit)
    }
}
