/*
 * Holds one media item's type, URLs, text, comment count, metadata and tags, mapped from
 * snake_case JSON keys.
 */
package com.bravalor.network.entities

import com.google.gson.annotations.SerializedName

/**
 * Not Parcelable; every field but tags is nullable, and tags defaults to an empty list.
 */
data class BonusContentAttributes(
    @SerializedName("media_type")
    val mediaType: String? = null,
    @SerializedName("media_url")
    val mediaUrl: String? = null,
    @SerializedName("thumbnail_url")
    val thumbnailUrl: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("comments_count")
    val commentsCount: Int? = 0,
    @SerializedName("media_metadata")
    val mediaMetaData: MediaMetaDataAttributes? = null,
    @SerializedName("tags")
    val tags: kotlin.collections.List<kotlin.String> = emptyList()
)
