/*
 * Wraps reviveReplyCommentMention as a no-argument callback, the same shape as
 * CancelReplyMentionAction, so both can be passed as plain lambdas.
 */
package com.bravalor.presenter.ui.episodes.screens

import com.bravalor.presenter.ui.episodes.viewmodels.comments.ReplyReactionViewModel

class ReviveReplyMentionAction(
    private val replyReactionViewModel: ReplyReactionViewModel
) : () -> Unit {
    override fun invoke() {
        replyReactionViewModel.reviveReplyCommentMention()
    }
}
