/*
 * Adapts a comments view model into a no-argument function value that revives the reply mention
 * when called.
 */
package com.bravalor.presenter.ui.episodes.composables

import com.bravalor.presenter.ui.episodes.viewmodels.comments.CommentsListViewModel

/**
 * Revive-reply-mention reference.
 *
 * Forwards to [CommentsListViewModel.reviveReplyCommentMention].
 */
internal class ReviveReplyMentionRef(private val viewModel: CommentsListViewModel) : () -> Unit {
    /**
     * Holds no state; each call forwards once.
     */
    override fun invoke() {
        viewModel.reviveReplyCommentMention()
    }
}
