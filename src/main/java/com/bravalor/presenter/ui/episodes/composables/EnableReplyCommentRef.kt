/*
 * Adapts a comments view model into a function value that takes a comment and turns on replying to
 * it.
 */
package com.bravalor.presenter.ui.episodes.composables

import com.bravalor.models.EpisodeComment
import com.bravalor.presenter.ui.episodes.viewmodels.comments.CommentsListViewModel

/**
 * Enable-reply-comment reference.
 *
 * Forwards to [CommentsListViewModel.enableReplyComment].
 */
internal class EnableReplyCommentRef(private val viewModel: CommentsListViewModel) : (EpisodeComment) -> Unit {
    override fun invoke(comment: EpisodeComment) {
        // The comment is passed on as is, with no null or id check here.
        viewModel.enableReplyComment(comment)
    }
}
