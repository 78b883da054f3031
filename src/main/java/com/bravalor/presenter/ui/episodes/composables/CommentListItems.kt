/*
 * Adds one lazy-list row per comment to a LazyListScope and renders each row with CommentItem.
 * Every row gets the same user state and callbacks, and the row index decides whether that comment
 * is marked as the last one.
 */
package com.bravalor.presenter.ui.episodes.composables

import androidx.compose.foundation.lazy.LazyListScope

import com.bravalor.models.EpisodeComment
import com.bravalor.utilities.UserUIState

private class CommentListItems internal constructor(
    private val comments: List<EpisodeComment>,
    private val userUIState: UserUIState,
    private val onLoadPreviousReplyComments: (EpisodeComment) -> Unit,
    private val onEnableReplyComment: (EpisodeComment) -> Unit,
    private val onDelete: (EpisodeComment) -> Unit,
    private val onLikeComment: (EpisodeComment) -> Unit,
    private val onDislikeComment: (EpisodeComment) -> Unit,
    private val onReportComment: (EpisodeComment) -> Unit,
    private val onSearchUserProfile: (String) -> Unit,
    private val onOpenLink: (String) -> Unit,
    private val onOpenEmail: (String) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // No key is given, so rows are identified by position and index i always shows
        // comments[i]. With three comments, only i = 2 is flagged as last, and an empty list adds
        // no rows.
        lazyColumn.items(comments.size) { i ->
            CommentItem(comments[i], comments.size - 1 == i, userUIState, false, onLoadPreviousReplyComments, onEnableReplyComment, onDelete, onLikeComment, onDislikeComment, onReportComment, onSearchUserProfile, onOpenLink, onOpenEmail)
        }
    }
}
