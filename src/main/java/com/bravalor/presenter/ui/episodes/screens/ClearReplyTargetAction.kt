/*
 * Passes null to the view model's enableReplyComment, wrapped as a no-argument callback so the
 * caller needs no comment in hand.
 */
package com.bravalor.presenter.ui.episodes.screens

import com.bravalor.presenter.ui.episodes.viewmodels.comments.ReplyReactionViewModel

class ClearReplyTargetAction(
    private val replyReactionViewModel: ReplyReactionViewModel
) : () -> Unit {
    override fun invoke() {
        replyReactionViewModel.enableReplyComment(null)
    }
}
