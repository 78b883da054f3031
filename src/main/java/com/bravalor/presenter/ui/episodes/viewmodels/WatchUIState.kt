/*
 * Immutable state of the watch screen: the loaded episode or an error flag, a loading flag, the
 * bonus-content page (default 10), a feature-dialog flag, the user profile and the download state.
 */
package com.bravalor.presenter.ui.episodes.viewmodels

import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.network.entities.UserProfile

data class WatchUIState(

    val episodeModel: EpisodeModel? = null,
    val episodeError: Boolean = false,
    val isLoading: Boolean? = false,


    //bonus content
    val bonusContentPage: Int = 10,
    val showAllFeatureDialog: Boolean? = false,

    val userProfile: UserProfile? = null,

    val downloadState: EpisodeModel.DownloadState? = null

    )
