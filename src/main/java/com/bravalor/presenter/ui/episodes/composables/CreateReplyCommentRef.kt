/*
 * Forwards a reply request, made of an Int index and the comment, to the view model's
 * createReplyComment so it can be passed as a plain function value.
 */
package com.bravalor.presenter.ui.episodes.composables

import com.bravalor.models.EpisodeComment
import com.bravalor.presenter.ui.episodes.viewmodels.comments.CommentsListViewModel

private class CreateReplyCommentRef internal constructor(private val viewModel: CommentsListViewModel) : (Int, EpisodeComment) -> Unit {
    override fun invoke(index: Int, comment: EpisodeComment) {
        viewModel.createReplyComment(index, comment)
    }
}
