/*
 * One user's reaction to a comment. Every field defaults to null, so a missing JSON key leaves
 * that field null.
 */
package com.bravalor.network.entities.comments

import com.google.gson.annotations.SerializedName

data class CommentReaction(
    @SerializedName("user_id")
    val userId: String? = null,
    @SerializedName("username")
    val username: String? = null,
    @SerializedName("reaction")
    val reaction: String? = null
)
