/*
 * Sends a reply for an episode comment through the view model, then raises the shared
 * userHasReplied Compose flag.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.runtime.MutableState

import com.bravalor.models.EpisodeComment
import com.bravalor.presenter.ui.episodes.viewmodels.comments.ReplyReactionViewModel

class CreateReplyAction(
    private val replyReactionViewModel: ReplyReactionViewModel,
    private val userHasReplied: MutableState<Boolean>
) : (Int, EpisodeComment) -> Unit {
    override fun invoke(episodeId: Int, comment: EpisodeComment) {
        replyReactionViewModel.createReplyComment(episodeId, comment)
        // Set only after createReplyComment returns, so an exception there leaves the flag
        // unchanged.
        userHasReplied.value = true
    }
}
