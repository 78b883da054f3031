package com.bravalor.presenter.ui.episodes.composables

import com.bravalor.models.EpisodeComment
import com.bravalor.presenter.ui.episodes.viewmodels.comments.CommentsListViewModel
import com.bravalor.utilities.debounce
import kotlinx.coroutines.CoroutineScope

/**
 * Dislike-comment action.
 *
 * Dislikes the pressed comment through a debounced call in the given coroutine scope.
 */
internal class DislikeCommentAction(
    private val coroutineScope: CoroutineScope,
    private val viewModel: CommentsListViewModel,
) : (EpisodeComment) -> Unit {
    private val debouncedDislike = debounce<EpisodeComment>(coroutineScope = coroutineScope) { comment ->
        viewModel.dislikeComment(comment)
    }

    override fun invoke(comment: EpisodeComment) {
        // Every press goes through one shared debounced wrapper; the dislike
        // then runs in coroutineScope.
        debouncedDislike.invoke(comment)
    }
}
