/*
 * Forwards a non-null comment to enableReplyComment as a callback, so the type keeps callers from
 * passing null, unlike ReplyCommentEnabler.
 */
package com.bravalor.presenter.ui.episodes.screens

import com.bravalor.models.EpisodeComment
import com.bravalor.presenter.ui.episodes.viewmodels.comments.ReplyReactionViewModel

class ReplyToCommentAction(
    private val replyReactionViewModel: ReplyReactionViewModel
) : (EpisodeComment) -> Unit {
    override fun invoke(comment: EpisodeComment) {
        replyReactionViewModel.enableReplyComment(comment)
    }
}
