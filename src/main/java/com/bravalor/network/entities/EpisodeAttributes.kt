/*
 * Holds the attributes of one episode as parsed from JSON: text fields, counters, nested category,
 * season, media and tier objects, and per-user flags such as access, seen, liked and played. It is
 * a plain data holder with no behaviour of its own.
 */
package com.bravalor.network.entities

import com.google.gson.annotations.SerializedName

data class EpisodeAttributes (
    val title: String?,
    val synopsis: String?,
    @SerializedName("media_references")
    val mediaReferences: String?,
    @SerializedName("media_type")
    val mediaType: String?,
    @SerializedName("views_count")
    val viewCount: Int?,
    @SerializedName("likes_count")
    val likeCount: Int?,
    @SerializedName("dislikes_count")
    val dislikeCount: Int?,
    @SerializedName("comments_count")
    val commentCount: Int?,
    @SerializedName("meta_title")
    val metaTitle: String?,
    @SerializedName("meta_description")
    val metaDescription: String?,
    @SerializedName("category")
    val category: Category?,
    @SerializedName("season")
    val season: SeasonEntity?,
    @SerializedName("media_metadata")
    val mediaData: MediaMetaData?,
    @SerializedName("trailer_metadata")
    val trailerMediaData: MediaMetaData?,
    @SerializedName("published_at")
    val publishData: String?,
    @SerializedName("has_access")
    val hasAccess: Boolean?,
    @SerializedName("has_premium_access")
    val hasPremiumAccess: Boolean?,
    @SerializedName("bonus_contents_count")
    val bonusContentsCount: Int?,
    @SerializedName( "seen")
    val seen: Boolean?,
    @SerializedName( "liked")
    val liked: Boolean?,
    @SerializedName( "played")
    val played: Boolean?,
    @SerializedName( "start_at")
    val startAt: Long?,
    @SerializedName( "tier")
    val tier: Tier?,
    @SerializedName( "tiers")
    val tiers: List<Tier>?,
    @SerializedName( "content_warnings_with_description")
    val contentWarnings: List<ContentWarningsWithDescription> = listOf()
)
