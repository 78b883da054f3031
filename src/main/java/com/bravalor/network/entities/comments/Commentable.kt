/*
 * Describes what a comment is attached to: its id, type and title, plus episode id, slug, media
 * type and thumbnail. All fields are nullable.
 */
package com.bravalor.network.entities.comments

import com.google.gson.annotations.SerializedName

data class Commentable(
    val id: Int?,
    val type: String?,
    val title: String?,
    @SerializedName("episode_id")
    val episodeId: Int?,
    @SerializedName("episode_slug")
    val episodeSlug: String?,
    @SerializedName("episode_media_type")
    val episodeMediaType: String?,
    @SerializedName("thumbnail_url")
    val thumbnailUrl: String?
)
