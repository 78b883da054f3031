/*
 * One user mention in a comment: start and end positions, user id, profile url and username. All
 * are declared non-nullable.
 */
package com.bravalor.network.entities.comments

import com.google.gson.annotations.SerializedName

data class Mention(
    @SerializedName("start")
    val start: Int,
    @SerializedName("end")
    val end: Int,
    @SerializedName("user_id")
    val userId: String,
    @SerializedName("url")
    val userUrl: String,
    @SerializedName("username")
    val username: String
)
