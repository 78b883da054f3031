/*
 * Lists the outcomes a data source reports to its onSuccess callback when asked to set a media
 * item.
 */
package com.bravalor.presenter.ui.home.viewmodels.audio.datasource

import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.network.entities.EpisodesResponse

/**
 * Types of the MediaItem for Player.
 */
sealed class MediaItemType {
    /**
     * LocalAudioDatasource sends this with a null episode after setting the local media source and
     * calling play or pause.
     */
    data class BuiltLocalMediaItem(val episodeModel: EpisodeModel?) : MediaItemType()
    data class BuiltRemoteMediaItem(val episodeModel: EpisodeModel?) : MediaItemType()
    data class NextAndPreviousSuccess(
        val data: EpisodesResponse?,
        val cached: Boolean?,
        val episodeModel: EpisodeModel?
    ) : MediaItemType()

    object EmptyUrl : MediaItemType()
    object Blocked : MediaItemType()
    object UnknownMedia : MediaItemType()
    /**
     * Sent when no key-named .mp3 file exists in the podcasts directory.
     */
    object MissingFile : MediaItemType()
    object NextAndPreviousError : MediaItemType()
}
