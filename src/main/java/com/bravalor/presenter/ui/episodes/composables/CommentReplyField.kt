/*
 * Holds the reply target, the user state and the comment callbacks, and renders them as a
 * CommentTextField. Content has AnimatedVisibilityScope as its receiver, so it can only be called
 * inside an animated-visibility block.
 */
package com.bravalor.presenter.ui.episodes.composables

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

import com.bravalor.models.EpisodeComment
import com.bravalor.utilities.UserUIState

private class CommentReplyField internal constructor(
    private val replyCommentModel: EpisodeComment,
    private val userUIState: UserUIState,
    private val onCancelCommentMention: () -> Unit,
    private val onReviveCommentMention: () -> Unit,
    private val onCancelReplyComment: () -> Unit,
    private val onCreateReplyComment: (Int, EpisodeComment) -> Unit,
    private val onCreateComment: (String) -> Unit,
    private val onSearchUserProfile: (String) -> Unit
) {
    @Composable
    internal fun AnimatedVisibilityScope.Content() {
        // The callbacks are passed through unchanged. The comment-mention cancel and revive
        // handlers go to the field's onCancelMention and onReviveMention parameters.
        CommentTextField(
            replyCommentModel,
            userUIState,
            onCancelMention = onCancelCommentMention,
            onReviveMention = onReviveCommentMention,
            onCancelReplyComment = onCancelReplyComment,
            onCreateReplyComment = onCreateReplyComment,
            onCreateComment = onCreateComment,
            onSearchUserProfile = onSearchUserProfile
        )
    }
}
