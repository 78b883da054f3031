/*
 * Holds a comment's attributes as read from JSON: text, like, dislike and reply counts, author, a
 * deleted flag, like and dislike flags, mentions and a reaction. firstReply nests another
 * EpisodeCommentResponse, so a reply carries its own attributes in the same shape.
 */
package com.bravalor.network.entities.comments

import com.google.gson.annotations.SerializedName
import com.bravalor.network.entities.UserProfile

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor. Keys missing from
 * the JSON then keep these values, such as 0 counts and empty content.
 */
class EpisodeCommentAttributes(
    val commentable: Commentable? = null,
    val content: String? = "",
    @SerializedName("likes_count")
    val likes: Int? = 0,
    @SerializedName("dislikes_count")
    val dislikes: Int? = 0,
    @SerializedName("replies_count")
    val repliesCount: Int? = 0,
    @SerializedName("created_at")
    val createdAt: String? = "",
    @SerializedName("user")
    val user: UserProfile? = null,
    @SerializedName("deleted")
    val deleted: Boolean? = false,
    @SerializedName("first_reply")
    val firstReply: EpisodeCommentResponse? = null,
    @SerializedName("comment_react")
    val commentReact: CommentReaction? = null,
    @SerializedName("liked")
    val liked: Boolean? = false,
    @SerializedName("disliked")
    val disliked: Boolean? = false,
    @SerializedName("mentions")
    val mentions: List<Mention>? = null
)
