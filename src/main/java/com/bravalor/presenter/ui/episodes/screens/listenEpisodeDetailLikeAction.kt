/*
 * Forwards one episode to the view model's combined like-and-dislike method, with no premium or
 * profile check here.
 */
package com.bravalor.presenter.ui.episodes.screens

import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.ui.episodes.viewmodels.EpisodeDetailViewModel

private fun listenEpisodeDetailLikeAction(
    episode: EpisodeModel,
    episodeDetailViewModel: EpisodeDetailViewModel,
) {
    episodeDetailViewModel.likeAndDisLikeEpisode(episode)
}
