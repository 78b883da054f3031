/*
 * Shows the episode header item inside a lazy list and opens the episode detail screen when its
 * view action is clicked.
 */
package com.bravalor.presenter.ui.profile.screens.views.publicprofile

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.ui.episodes.activities.goToEpisodeDetail

@Composable
fun LazyItemScope.EpisodeInfoItemAtIndexZero(
    episodeName: String,
    episodeThumbnail: String,
    episodeMediaType: String?,
    episodeId: Int?,
    context: Context
) {
    EpisodeInfo(
        episodeName = episodeName,
        episodeThumbnail = episodeThumbnail,
        onViewEpisodeClick = {
            if (episodeMediaType == null) {
                return@EpisodeInfo
            }

            val type = EpisodeModel.MediaType.valueOf(episodeMediaType)
            val episodeModel = EpisodeModel(id = episodeId?.toString() ?: "", mediaType = type)
            context.goToEpisodeDetail(episodeModel)
        }
    )
}
