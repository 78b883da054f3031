/*
 * Holds a user's account data read by Gson from snake_case JSON keys, with defaults for absent
 * fields. Token, names, username and avatar are mutable so they can change after parsing, and
 * toString writes the object back to JSON.
 */
package com.bravalor.network.entities

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class UserProfile(
    var token: String = "",
    val refreshToken: String = "",
    val id: Int = -1,

    @SerializedName("first_name")
    var firstName: String = "",

    @SerializedName("last_name")
    var lastName: String = "",

    @SerializedName("avatar_url")
    val profileAvatarUrl: String = "",

    @SerializedName("had_subscribed")
    val hadSubscribed: Boolean? = false,

    @SerializedName("public_profile")
    val publicProfile: Boolean? = false,

    @SerializedName("tier")
    val tier: Tier? = null,

    @SerializedName("url")
    val url: String? = "",

    @SerializedName("username")
    var username: String = "",

    @SerializedName("paid_subscription_since")
    val paidSubscriptionSince: String? = "",

    @SerializedName("subscription_expires_on")
    val subscriptionExpiresOn: String? = "",

    @SerializedName("likes_count")
    val likesCount: Int = 0,

    @SerializedName("comments_count")
    val commentsCount: Int = 0,

    @SerializedName("member_rating")
    val memberRating: Int = 0,

    @SerializedName("last_played_audio_episode_id")
    val lastPlayedAudioEpisodeId: Int = 0,

    @SerializedName("avatar")
    var avatar: String? = "",

    @SerializedName("email")
    val email: String = "",

    @SerializedName("email_notification_settings")
    val emailNotificationSettings: List<NotificationSetting>? = null,

    @SerializedName("push_notification_settings")
    val pushNotificationSettings: List<NotificationSetting>? = null,

    @SerializedName("subscription_holder")
    val subscriptionHolder: SubscriptionHolder? = null


) {
    override fun toString(): String {
        // Builds a default Gson on each call, so the JSON output uses the @SerializedName keys.
        return Gson().toJson(this)
    }

    fun hasPremiumAccess(): Boolean {
        // A null tier counts as priority 0, so only a positive priority, such as 1, grants access.
        return (tier?.priority ?: 0) > 0
    }

}
