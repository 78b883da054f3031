package com.bravalor.presenter.ui.episodes.composables

import com.bravalor.presenter.ui.episodes.viewmodels.comments.CommentsListViewModel

/**
 * Used in `CommentsList`: clears the reply target via
 * `viewModel.enableReplyComment(null)`.
 */
internal class ClearReplyTarget(
    private val viewModel: CommentsListViewModel,
) : () -> Unit {

    override fun invoke() {
        // Always passes null; no comment id is taken from the caller here.
        viewModel.enableReplyComment(null)
    }
}
