/*
 * Holds immutable UI state; every field defaults to null, false or an empty string, so changes are
 * made by copying.
 */
package com.bravalor.presenter.ui.listen.viewmodels

import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.network.entities.UserProfile

data class StickyFullScreenUiState(
    val sleepTime: Int? = null,
    val shouldFadeOut: Boolean = false,
    val userProfile: UserProfile? = null,
    val downloadState: EpisodeModel.DownloadState? = null,
    val episodeId: String = "",
    val restoredEpisode: EpisodeModel? = null,
)
