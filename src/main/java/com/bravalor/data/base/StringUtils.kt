package com.bravalor.data.base

import com.bravalor.data.datasource.episodes.models.EpisodeModel

/**
 * The match is exact and case-sensitive, so "Audio", "" or any other text becomes VIDEO.
 */
fun String.toEpisodeMediaType(): EpisodeModel.MediaType {
    return if (this == "audio") EpisodeModel.MediaType.AUDIO else EpisodeModel.MediaType.VIDEO
}
