/*
 * Adapts the view model's likeComment into a plain (EpisodeComment) -> Unit callback that passes
 * each comment on unchanged.
 */
package com.bravalor.presenter.ui.profile.screens.views.publicprofile

import com.bravalor.models.EpisodeComment
import com.bravalor.presenter.ui.profile.viewmodels.IndividualCommentViewViewModel

class LikeCommentReference(
    private val viewModel: IndividualCommentViewViewModel,
) : (EpisodeComment) -> Unit {
    override fun invoke(comment: EpisodeComment) {
        viewModel.likeComment(comment)
    }
}
