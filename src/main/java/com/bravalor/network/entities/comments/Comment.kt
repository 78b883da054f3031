/*
 * Comment body to send: text content and an optional, nullable list of user mentions.
 */
package com.bravalor.network.entities.comments

import com.google.gson.annotations.SerializedName

data class Comment(
    @SerializedName("content")
    val content: String,
    @SerializedName("mentions")
    val mentions: List<Mention>?
)
