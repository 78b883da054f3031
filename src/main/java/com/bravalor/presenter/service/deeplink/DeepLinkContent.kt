/*
 * Closed set of deep-link targets, most carrying only an optional content id.
 */
package com.bravalor.presenter.service.deeplink

import com.bravalor.data.datasource.episodes.models.EpisodeModel

sealed class DeepLinkContent {
    data object None: DeepLinkContent()
    data class WatchEpisode(val contentId: String? = null): DeepLinkContent()
    /**
     * DeepLinkImp builds this for watch and listen links alike, setting type to VIDEO or AUDIO and
     * time to current epoch millis.
     */
    data class ListenEpisode(
        val type: EpisodeModel.MediaType,
        val contentId: String? = null,
        val time: String? = null): DeepLinkContent()
    data class WatchByCategory(val contentId: String? = null): DeepLinkContent()
    data class ListenByCategory(val contentId: String? = null): DeepLinkContent()
}
