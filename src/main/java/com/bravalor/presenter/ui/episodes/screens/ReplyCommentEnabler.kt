/*
 * Forwards a possibly null comment to enableReplyComment, so one callback can both set a comment
 * and pass null, as ClearReplyTargetAction does.
 */
package com.bravalor.presenter.ui.episodes.screens

import com.bravalor.models.EpisodeComment
import com.bravalor.presenter.ui.episodes.viewmodels.comments.ReplyReactionViewModel

class ReplyCommentEnabler(
    private val replyReactionViewModel: ReplyReactionViewModel
) : (EpisodeComment?) -> Unit {
    override fun invoke(comment: EpisodeComment?) {
        replyReactionViewModel.enableReplyComment(comment)
    }
}
