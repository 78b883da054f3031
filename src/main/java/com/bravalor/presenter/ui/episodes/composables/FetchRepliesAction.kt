package com.bravalor.presenter.ui.episodes.composables

import com.bravalor.models.EpisodeComment
import com.bravalor.presenter.ui.episodes.viewmodels.comments.CommentsListViewModel

/**
 * Fetch-replies action.
 *
 * Fetches the replies of the pressed comment when it has an id.
 */
internal class FetchRepliesAction(
    private val viewModel: CommentsListViewModel,
) : (EpisodeComment) -> Unit {
    override fun invoke(comment: EpisodeComment) {
        // A comment with a null id is ignored: no replies request is made and nothing is reported.
        comment.id?.let { id ->
            viewModel.fetchCommentsReplies(id)
        }
    }
}
