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
 * Missing fields fall back to empty strings, zero counts and false flags. Durations are scaled by
 * 1000 and truncated, so 12.5 becomes 12500.
 */
val Episode.toEpisodeModel: EpisodeModel
    get() = EpisodeModel(
        id = id.orEmpty(),
        title = attributes?.title.orEmpty(),
        type = attributes?.mediaType?.toEpisodeMediaType(),
        tier = attributes?.tier ?: Tier(),
        tiers = attributes?.tiers ?: emptyList(),
        season = attributes?.season?.toSeasonModel ?: SeasonModel(),
        mediaUrl = mediaUrl(),
        lqMediaUrl = lqUrl(),
        thumbnail = Uri.parse(links?.thumbnailUrl.orEmpty()),
        duration = ((attributes?.mediaData?.duration ?: 0f) * 1000).toLong(),
        trailerDuration = ((attributes?.trailerMediaData?.duration ?: 0f) * 1000).toLong(),
        synopsis = attributes?.synopsis.orEmpty(),
        views = attributes?.viewCount ?: 0,
        likes = attributes?.likeCount ?: 0,
        dislikes = attributes?.dislikeCount ?: 0,
        comments = attributes?.commentCount ?: 0,
        hasAccess = attributes?.hasAccess ?: false,
        hasPremiumAccess = attributes?.hasPremiumAccess ?: false,
        seen = attributes?.seen ?: false,
        played = attributes?.played ?: false,
        liked = attributes?.liked ?: false,
        category = Category(
            id = attributes?.category?.id,
            name = attributes?.category?.name
        ),
        mediaReferences = attributes?.mediaReferences.orEmpty(),
        date = attributes?.publishData?.let { date ->
            val formatter = DateTimeFormatter.ISO_INSTANT
            // ISO_INSTANT needs a UTC instant ending in Z. A malformed string throws here instead
            // of falling back to now(), which is used only when publishData is null.
            val instant = Instant.from(formatter.parse(date))
            // Converted at UTC, not the device zone.
            LocalDateTime.ofInstant(instant, ZoneOffset.UTC)
        } ?: LocalDateTime.now(),
        bonusContentsCount = attributes?.bonusContentsCount ?: 0,
        position = (attributes?.startAt ?: 0L).toFloat() * 1000,
        startAt = (attributes?.startAt ?: 0L),
        contentWarnings = attributes?.contentWarnings?.map { warning ->
            ContentWarning(
                type = warning.name.orEmpty(),
                body = warning.description.orEmpty(),
            )
        } ?: emptyList()
    )

/**
 * Prefers the low-quality link, then the main media link, then an empty string.
 */
fun Episode.lqUrl() = links?.mediaLqUrl ?: links?.mediaUrl.orEmpty()

/**
 * The full link is used only when hasAccess is true. Otherwise video uses the free link and audio
 * the low-quality link. Unknown or null types get the free link.
 */
fun Episode.mediaUrl(): String = when (attributes?.mediaType) {
    "video" -> if (attributes?.hasAccess == true) links?.mediaUrl else links?.freeMediaUrl
    "audio" -> if (attributes?.hasAccess == true) links?.mediaUrl else links?.mediaLqUrl
    else -> links?.freeMediaUrl
}.orEmpty()
