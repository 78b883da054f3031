/*
 * Turns a network Episode into the app's EpisodeModel and replaces each missing attribute with an
 * empty string, zero, false, an empty list or a default object. The playable URLs come from
 * mediaUrl and lqUrl below. The season is converted through toSeasonModel.
 */
package com.bravalor.mappers

import android.net.Uri
import com.bravalor.data.base.toEpisodeMediaType
import com.bravalor.data.datasource.episodes.models.Category
import com.bravalor.data.datasource.episodes.models.ContentWarning
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.data.datasource.episodes.models.SeasonModel
import com.bravalor.network.entities.Episode
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import com.bravalor.network.entities.Tier

/**
 * Durations arrive as float seconds and become whole milliseconds, so 2.5 gives 2500 and a missing
 * value gives 0. progress is startAt times 1000 as a float, so a startAt of 5 gives 5000.0 while
 * startAt itself stays 5.
 */
val Episode.toEpisodeModel: EpisodeModel
    get() = EpisodeModel(
        id = id.orEmpty(),
        name = attributes?.title.orEmpty(),
        mediaType = attributes?.mediaType?.toEpisodeMediaType(),
        episodeTier = attributes?.tier ?: Tier(),
        episodeTiers = attributes?.tiers ?: emptyList(),
        season = attributes?.season?.toSeasonModel ?: SeasonModel(),
        url = mediaUrl(),
        lqUrl = lqUrl(),
        artworkUri = Uri.parse(links?.thumbnailUrl.orEmpty()),
        durationMs = ((attributes?.mediaData?.duration ?: 0f) * 1000).toLong(),
        trailerDurationMs = ((attributes?.trailerMediaData?.duration ?: 0f) * 1000).toLong(),
        description = attributes?.synopsis.orEmpty(),
        viewCount = attributes?.viewCount ?: 0,
        likesCount = attributes?.likeCount ?: 0,
        dislikesCount = attributes?.dislikeCount ?: 0,
        commentsCount = attributes?.commentCount ?: 0,
        hasAccess = attributes?.hasAccess ?: false,
        hasPremiumAccess = attributes?.hasPremiumAccess ?: false,
        seen = attributes?.seen ?: false,
        played = attributes?.played ?: false,
        liked = attributes?.liked ?: false,
        category = Category(
            id = attributes?.category?.id,
            name = attributes?.category?.name
        ),
        htmlExtras = attributes?.mediaReferences.orEmpty(),
        publishDate = attributes?.publishData?.let { date ->
            val formatter = DateTimeFormatter.ISO_INSTANT
            // A string that ISO_INSTANT cannot parse throws a DateTimeParseException here; only a
            // null date falls back to the current time.
            val instant = Instant.from(formatter.parse(date))
            LocalDateTime.ofInstant(instant, ZoneOffset.UTC)
        } ?: LocalDateTime.now(),
        bonusContentsCount = attributes?.bonusContentsCount ?: 0,
        progress = (attributes?.startAt ?: 0L).toFloat() * 1000,
        startAt = (attributes?.startAt ?: 0L),
        contentWarnings = attributes?.contentWarnings?.map { warning ->
            ContentWarning(
                name = warning.name.orEmpty(),
                description = warning.description.orEmpty(),
            )
        } ?: emptyList()
    )

/**
 * Prefers the low-quality link, then the full media link, and returns an empty string when both
 * are null.
 */
fun Episode.lqUrl() = links?.mediaLqUrl ?: links?.mediaUrl.orEmpty()

/**
 * Without access, video uses the free URL and audio uses the low-quality URL; any other or null
 * media type uses the free URL whatever the access, and a null pick becomes an empty string.
 */
fun Episode.mediaUrl(): String = when (attributes?.mediaType) {
    "video" -> if (attributes?.hasAccess == true) links?.mediaUrl else links?.freeMediaUrl
    "audio" -> if (attributes?.hasAccess == true) links?.mediaUrl else links?.mediaLqUrl
    else -> links?.freeMediaUrl
}.orEmpty()
