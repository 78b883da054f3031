package com.bravalor.presenter.ui.episodes.composables

import com.bravalor.presenter.ui.episodes.viewmodels.comments.CommentsListViewModel

/**
 * Fetch-comments action.
 *
 * Fetches the comments of the given object and comment type again.
 */
internal class FetchCommentsAction(
    private val viewModel: CommentsListViewModel,
    private val objectId: String?,
    private val type: CommentsListViewModel.CommentType,
) : () -> Unit {
    override fun invoke() {
        // objectId, which may be null, and type are fixed at construction; the last argument is
        // always false here.
        viewModel.fetchComments(objectId, type, false)
    }
}
