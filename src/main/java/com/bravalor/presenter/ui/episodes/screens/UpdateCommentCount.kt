/*
 * Callback that forwards a new comment count to the detail view model, but only for an episode
 * with premium access.
 */
package com.bravalor.presenter.ui.episodes.screens

import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.ui.episodes.viewmodels.EpisodeDetailViewModel

private class UpdateCommentCount(
    private val episodeModel: EpisodeModel,
    private val episodeDetailViewModel: EpisodeDetailViewModel
): (Int) -> Unit {
    override fun invoke(commentCount: Int) {
        // hasPremiumAccess is read from the captured episodeModel on each call; counts for
        // episodes without it are dropped.
        if (episodeModel.hasPremiumAccess) {
            episodeDetailViewModel.updateCommentCount(commentCount)
        }
    }
}
