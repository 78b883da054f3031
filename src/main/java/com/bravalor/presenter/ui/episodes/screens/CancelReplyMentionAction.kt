/*
 * Adapts the view model's reply mention cancel into a no-argument function object for screen
 * callbacks.
 */
package com.bravalor.presenter.ui.episodes.screens

import com.bravalor.presenter.ui.episodes.viewmodels.comments.ReplyReactionViewModel

class CancelReplyMentionAction(
    private val replyReactionViewModel: ReplyReactionViewModel
) : () -> Unit {
    override fun invoke() {
        replyReactionViewModel.cancelReplyCommentMention()
    }
}
