package com.bravalor.presenter.service.cast

import android.net.Uri

/**
 * What is loaded on the receiver. url is the media (HLS) URL, currentTime the start position in
 * ms, isEpisode false for bonus content.
 */
data class CastMediaInfo(
    val id: String,
    val title: String,
    val url: String,
    val artworkUri: Uri,
    val duration: Long,
    val currentTime: Long,
    val isEpisode: Boolean
)
