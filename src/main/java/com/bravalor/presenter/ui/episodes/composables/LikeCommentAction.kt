package com.bravalor.presenter.ui.episodes.composables

import com.bravalor.models.EpisodeComment
import com.bravalor.presenter.ui.episodes.viewmodels.comments.CommentsListViewModel
import com.bravalor.utilities.debounce
import kotlinx.coroutines.CoroutineScope

/**
 * Like-comment action.
 *
 * Likes the pressed comment through a debounced call in the given coroutine scope.
 */
internal class LikeCommentAction(
    private val coroutineScope: CoroutineScope,
    private val viewModel: CommentsListViewModel,
) : (EpisodeComment) -> Unit {
    private val debouncedLike = debounce<EpisodeComment>(coroutineScope = coroutineScope) { comment ->
        viewModel.likeComment(comment)
    }

    override fun invoke(comment: EpisodeComment) {
        // Every press goes through one shared debounced wrapper; the like
        // then runs in coroutineScope.
        debouncedLike.invoke(comment)
    }
}
