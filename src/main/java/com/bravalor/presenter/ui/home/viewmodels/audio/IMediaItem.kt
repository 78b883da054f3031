/*
 * Defines the player contract: two setMediaItem overloads load an episode or an explicit URL and
 * report the resulting MediaItemType through an optional callback. Alongside them sit reload, a
 * duration lookup and UI event handling.
 */
package com.bravalor.presenter.ui.home.viewmodels.audio

import android.content.Context
import android.net.Uri
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.ui.home.viewmodels.audio.datasource.MediaItemType

interface IMediaItem {
    /**
     * This body is empty, so an implementer that does not override it ignores the call and never
     * invokes onSuccess.
     */
    fun setMediaItem(
        episodeModel: EpisodeModel? = null,
        cached: Boolean? = false,
        context: Context,
        progress: Long? = 0L,
        autoPlay: Boolean? = false,
        onSuccess: ((MediaItemType?) -> Unit)? = null
    ) {
    }

    /**
     * Unlike the episode overload, this one requires the URL, the quality flag and the cached
     * flag. Its default body is also empty.
     */
    fun setMediaItem(
        key: String?,
        url: String,
        displayTitle: String?,
        title: String?,
        artworkUri: Uri?,
        isLowQuality: Boolean,
        cached: Boolean?,
        episode: EpisodeModel?,
        context: Context,
        progress: Long? = 0L,
        autoPlay: Boolean? = false,
        onSuccess: ((MediaItemType?) -> Unit)? = null
    ) {
    }

    fun reload(url: String, position: Long)

    fun getMediaDuration(): Long
    /**
     * onSaveAudioPlayBackState may be left out.
     */
    fun onUIEvents(uiEvents: UIEvents, onSaveAudioPlayBackState: ((progress: Long) -> Unit)? = null)
}
