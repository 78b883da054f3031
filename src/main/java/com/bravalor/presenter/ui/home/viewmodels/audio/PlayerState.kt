/*
 * Holds the chosen podcast quality, the episodes response and an episode-changed flag, each
 * defaulting to empty.
 */
package com.bravalor.presenter.ui.home.viewmodels.audio

import com.bravalor.models.PodcastQualityType
import com.bravalor.network.entities.EpisodesResponse

data class PlayerState(
    val podCastQuality: PodcastQualityType? = null,
    val episodesResponse: EpisodesResponse? = null,
    val episodeHasChanged: Boolean = false,
)
