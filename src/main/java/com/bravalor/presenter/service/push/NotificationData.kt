/*
 * Parses the nested notification.data object of a push payload into episode, comment, reply and
 * reaction ids, using the SerializedName keys.
 */
package com.bravalor.presenter.service.push

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

data class NotificationData(
    @SerializedName("episode_id")
    val episodeId: String,
    @SerializedName("comment_id")
    val commentId: String?,
    @SerializedName("reply_id")
    val replyId: String?,
    @SerializedName("comment_react_id")
    val commentReactId: String?
) {
    companion object {
        /**
         * If either nested object is absent, optJSONObject gives null, its toString is "null", and
         * Gson returns null for that input.
         */
        fun fromJson(data: JSONObject): NotificationData? {
            val gson = Gson()
            return gson.fromJson<NotificationData>(
                data.optJSONObject("notification")?.optJSONObject("data")
                    .toString(), NotificationData::class.java
            )
        }
    }
}
