/*
 * Routes audio-player requests to a local or a remote source, both injected through the
 * constructor. The key/url setMediaItem picks the local source only when cached is true and
 * remembers that flag. Reload and the episode-based setMediaItem always delegate to the remote
 * source. Arguments pass through unchanged, so onSuccess is never called here, only handed to the
 * chosen delegate.
 */
package com.bravalor.presenter.ui.home.viewmodels.audio.datasource

import android.content.Context
import android.net.Uri

import com.bravalor.data.datasource.episodes.models.EpisodeModel

import javax.inject.Inject

class AudioPlayerDatasource @Inject constructor(
    private val localAudioDatasource: LocalAudioDatasource,
    private val remoteAudioDatasource: RemoteAudioDatasource
) : IAudioPlayerDatasource {

    /**
     * Holds the cached flag from the last key/url setMediaItem call; it starts as false, and the
     * episode overload leaves it unchanged.
     */
    private var cached: Boolean? = false

    /**
     * Always goes to the remote source, whatever the last cached flag was.
     */
    override suspend fun reload(url: String?, position: Long, isLowQuality: Boolean) {
        remoteAudioDatasource.reload(url, position, isLowQuality)
    }
    override suspend fun setMediaItem(
        key: String?,
        url: String?,
        displayTitle: String?,
        title: String?,
        artworkUri: Uri?,
        isLowQuality: Boolean,
        cached: Boolean?,
        context: Context?,
        progress: Long,
        autoPlay: Boolean,
        onSuccess: ((MediaItemType) -> Unit)?
    ) {
        this.cached = cached
        // Only an explicit true selects the local source; false and null both fall through to the
        // remote one.
        if (cached == true) {
            localAudioDatasource.setMediaItem(
                key, url, displayTitle, title, artworkUri, isLowQuality, cached, context, progress, autoPlay, onSuccess
            )
        } else {
            remoteAudioDatasource.setMediaItem(
                key, url, displayTitle, title, artworkUri, isLowQuality, cached, context, progress, autoPlay, onSuccess
            )
        }
    }
    /**
     * Forwards everything to the remote source regardless of cached, and does not record that flag
     * in the field.
     */
    override suspend fun setMediaItem(
        episodeModel: EpisodeModel?, isLowQuality: Boolean?, cached: Boolean?, context: Context?, progress: Long, autoPlay: Boolean, onSuccess: ((MediaItemType) -> Unit)?
    ) {
        remoteAudioDatasource.setMediaItem(
            episodeModel, isLowQuality, cached, context, progress, autoPlay, onSuccess
        )
    }

    override fun buildMediaItem(
        key: String?, url: String?, title: String?, displayTitle: String?, artworkUri: Uri?, local: Boolean, progress: Long, autoPlay: Boolean, onSuccess: (() -> Unit)?) {
    }
}
