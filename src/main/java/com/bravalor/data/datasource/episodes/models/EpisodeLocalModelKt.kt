/*
 * Converts episodes between the in-memory EpisodeModel and the stored EpisodeLocalModel, in both
 * directions. On the way to storage, richer values are flattened into strings and numbers. The
 * media type becomes its type string, the artwork Uri becomes text and the publish date becomes
 * epoch millis. The download state becomes its enum name and the work id becomes a UUID string.
 * The reverse mapping parses each of these back, and tier and season are rebuilt field by field as
 * new objects each way, so both functions must keep every stored format in step.
 */
package com.bravalor.data.datasource.episodes.models

import android.net.Uri
import com.bravalor.data.base.toEpisodeMediaType
import com.bravalor.network.entities.Tier
import java.time.Instant
import java.time.ZoneId
import java.util.UUID

/**
 * Tags the record with the given userId, which the domain model does not carry. A null media type
 * or work id is stored as an empty string, and the local publish date-time is turned into epoch
 * millis using the device's current default time zone.
 */
fun EpisodeModel.toEpisodeLocalModel(userId: String): EpisodeLocalModel {
    return EpisodeLocalModel(
        id = this.id,
        userId = userId,
        name = this.name,
        mediaType = this.mediaType?.type ?: "",
        episodeTier = Tier(this.episodeTier.id, this.episodeTier.name, this.episodeTier.priority, this.episodeTier.description),
        season = SeasonModel(this.season.id, this.season.name, this.season.description, this.season.position, this.season.active),
        lqUrl = this.lqUrl,
        url = this.url,
        artworkUri = this.artworkUri.toString(),
        durationMs = this.durationMs,
        publishDate = this.publishDate.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(),
        description = this.description,
        viewCount = this.viewCount,
        likesCount = this.likesCount,
        dislikesCount = this.dislikesCount,
        commentsCount = this.commentsCount,
        hasAccess = this.hasAccess,
        hasPremiumAccess = this.hasPremiumAccess,
        seen = this.seen,
        liked = this.liked,
        played = this.played,
        htmlExtras = this.htmlExtras,
        progress = this.progress,
        category = this.category,
        bonusContentsCount = this.bonusContentsCount,
        bonusContents = this.bonusContents,
        downloadState = this.downloadState.name,
        workId = this.workId?.toString() ?: ""
    )
}

/**
 * The publish date is read back in the current default zone, so the same millis give a different
 * local time after a zone change. downloadState must match a DownloadState constant name or
 * valueOf throws. An empty workId yields null, and any other value must parse as a UUID.
 */
fun EpisodeLocalModel.toEpisodeModel(): EpisodeModel {
    return EpisodeModel(
        id = this.id,
        name = this.name,
        mediaType = this.mediaType.toEpisodeMediaType(),
        episodeTier = Tier(this.episodeTier.id, this.episodeTier.name, this.episodeTier.priority, this.episodeTier.description),
        season = SeasonModel(this.season.id, this.season.name, this.season.description, this.season.position, this.season.active),
        lqUrl = this.lqUrl,
        url = this.url,
        artworkUri = Uri.parse(this.artworkUri),
        durationMs = this.durationMs,
        publishDate = Instant.ofEpochMilli(this.publishDate)
            .atZone(ZoneId.systemDefault())
            .toLocalDateTime(),
        description = this.description,
        viewCount = this.viewCount,
        likesCount = this.likesCount,
        dislikesCount = this.dislikesCount,
        commentsCount = this.commentsCount,
        hasAccess = this.hasAccess,
        hasPremiumAccess = this.hasPremiumAccess,
        seen = this.seen,
        liked = this.liked,
        played = this.played,
        htmlExtras = this.htmlExtras,
        progress = this.progress,
        category = this.category,
        bonusContentsCount = this.bonusContentsCount,
        bonusContents = this.bonusContents,
        downloadState = EpisodeModel.DownloadState.valueOf(this.downloadState),
        workId = if (this.workId.isNotEmpty()) UUID.fromString(this.workId) else null
    )
}
