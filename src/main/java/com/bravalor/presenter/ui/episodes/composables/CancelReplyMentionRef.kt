/*
 * Adapts a comments view model into a no-argument function value that cancels the reply mention
 * when called.
 */
package com.bravalor.presenter.ui.episodes.composables

import com.bravalor.presenter.ui.episodes.viewmodels.comments.CommentsListViewModel

/**
 * Cancel-reply-mention reference.
 *
 * Forwards to [CommentsListViewModel.cancelReplyCommentMention].
 */
internal class CancelReplyMentionRef(private val viewModel: CommentsListViewModel) : () -> Unit {
    /**
     * Holds no state; each call forwards once.
     */
    override fun invoke() {
        viewModel.cancelReplyCommentMention()
    }
}
