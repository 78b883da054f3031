/*
 * Forwards a like action by passing the given episode to the detail view model's combined like and
 * dislike handler.
 */
package com.bravalor.presenter.ui.episodes.screens

import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.ui.episodes.viewmodels.EpisodeDetailViewModel

private fun likeEpisode(
    episodeDetailViewModel: EpisodeDetailViewModel,
    episodeModel: EpisodeModel
) {
    episodeDetailViewModel.likeAndDisLikeEpisode(episodeModel)
}
