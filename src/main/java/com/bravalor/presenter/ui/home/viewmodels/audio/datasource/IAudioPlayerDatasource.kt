/*
 * Contract for the player data source: build a media item, reload a URL at a position, or set the
 * current item from raw fields or an EpisodeModel. Defaults let callers omit metadata, progress
 * (0L) and autoPlay (true).
 */
package com.bravalor.presenter.ui.home.viewmodels.audio.datasource

import android.content.Context
import android.net.Uri

import com.bravalor.data.datasource.episodes.models.EpisodeModel

interface IAudioPlayerDatasource {
    fun buildMediaItem(
        key: String?,
        url: String?,
        title: String?,
        displayTitle: String?,
        artworkUri: Uri?,
        local: Boolean,
        progress: Long = 0L,
        autoPlay: Boolean = true,
        onSuccess: (() -> Unit)? = null,
    )

    suspend fun reload(
        url: String?,
        position: Long,
        isLowQuality: Boolean = false
    )

    /**
     * isLowQuality, cached, context and onSuccess have no defaults here, so callers must pass
     * them, even if only as null.
     */
    suspend fun setMediaItem(
        key: String? = null,
        url: String? = null,
        displayTitle: String? = null,
        title: String? = null,
        artworkUri: Uri? = null,
        isLowQuality: Boolean,
        cached: Boolean?,
        context: Context?,
        progress: Long = 0L,
        autoPlay: Boolean = true,
        onSuccess: ((MediaItemType) -> Unit)?
    )

    suspend fun setMediaItem(
        episodeModel: EpisodeModel? = null,
        isLowQuality: Boolean? = false,
        cached: Boolean? = false,
        context: Context?,
        progress: Long = 0L,
        autoPlay: Boolean = true,
        onSuccess: ((MediaItemType) -> Unit)?
    )
}
