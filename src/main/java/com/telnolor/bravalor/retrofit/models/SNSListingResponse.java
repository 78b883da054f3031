/*
 * Describes one feed post as Gson reads it from a JSON object: every field is a String bound to
 * the key in its @SerializedName, so flags, counts, dates and IDs all arrive as text and must be
 * parsed by whoever reads them. A key missing from the JSON leaves its field at null, and toString
 * lists every field on one line in declaration order.
 */
package com.telnolor.bravalor.retrofit.models;

import com.google.gson.annotations.SerializedName;

public class SNSListingResponse {

    @SerializedName("id")
    public String id = null;

    /**
     * Flag-like keys such as this one map to String, not boolean, so Gson turns a JSON true into
     * "true" and a JSON 1 into "1"; code testing them must know which form the server sends.
     */
    @SerializedName("is_subscription_active")
    public String is_subscription_active = null;

    @SerializedName("post_url")
    public String post_url = null;

    @SerializedName("regular_link")
    public String regular_link = null;

    /**
     * has_regular_link and is_regular_link_hidden are separate keys from regular_link itself, so a
     * post can carry a link value and a flag saying it is hidden at the same time; nothing here
     * ties them together.
     */
    @SerializedName("has_regular_link")
    public String has_regular_link = null;

    @SerializedName("is_regular_link_hidden")
    public String is_regular_link_hidden = null;

    /**
     * The three regular_episode_* fields mirror is_public_release, public_release_date and
     * release_after further down, read as independent keys with no check that they agree.
     */
    @SerializedName("is_regular_episode_public_release")
    public String is_regular_episode_public_release = null;

    @SerializedName("regular_episode_public_release_date")
    public String regular_episode_public_release_date = null;

    @SerializedName("regular_episode_release_after")
    public String regular_episode_release_after = null;

    @SerializedName("podcast_iframe")
    public String podcast_iframe = null;

    @SerializedName("watermark_image")
    public String watermark_image = null;

    @SerializedName("is_pinned")
    public String is_pinned = null;

    @SerializedName("user_id")
    public String user_id = null;

    @SerializedName("description")
    public String description = null;

    @SerializedName("forum_post_visibility")
    public String forum_post_visibility = null;

    @SerializedName("channel_id")
    public String channel_id = null;

    @SerializedName("season_id")
    public String season_id = null;

    @SerializedName("is_forum_post")
    public String is_forum_post = null;

    @SerializedName("is_draft_post")
    public String is_draft_post = null;

    @SerializedName("title")
    public String title = null;

    @SerializedName("is_public_release")
    public String is_public_release = null;

    @SerializedName("is_bonus")
    public String is_bonus = null;

    /**
     * Dates come in as raw text with no format applied, so any parsing and time zone handling
     * happen in the caller.
     */
    @SerializedName("public_release_date")
    public String public_release_date = null;

    @SerializedName("release_after")
    public String release_after = null;

    /**
     * Tags come as two fixed slots, each paired with its own category key; a third tag in the JSON
     * would have no field to land in, and Gson skips unknown keys by default.
     */
    @SerializedName("hash_tag1")
    public String hash_tag1 = null;

    @SerializedName("hash_tag2")
    public String hash_tag2 = null;

    @SerializedName("hash_tag1_category_id")
    public String hash_tag1_category_id = null;

    @SerializedName("hash_tag2_category_id")
    public String hash_tag2_category_id = null;

    @SerializedName("type")
    public String type = null;

    @SerializedName("media_url")
    public String media_url = null;

    @SerializedName("thumb_url")
    public String thumb_url = null;

    @SerializedName("is_patron_hidden")
    public String is_patron_hidden = null;

    @SerializedName("is_one_time_unlock")
    public String is_one_time_unlock = null;

    @SerializedName("amount")
    public String amount = null;

    @SerializedName("date")
    public String date = null;

    @SerializedName("is_own_post")
    public String is_own_post = null;

    /**
     * Counts are Strings, so a JSON 12 becomes "12", and sorting them as text would put "12"
     * before "9"; they need parsing to a number first.
     */
    @SerializedName("comments_count")
    public String comments_count = null;

    @SerializedName("likes_count")
    public String likes_count = null;

    @SerializedName("views_count")
    public String views_count = null;

    @SerializedName("is_liked")
    public String is_liked = null;

    @SerializedName("caller_id")
    public String caller_id = null;

    @SerializedName("is_full_broadcast")
    public String is_full_broadcast = null;

    @SerializedName("archive_video_id")
    public String archive_video_id = null;

    @SerializedName("subscription_package_id")
    public String subscription_package_id = null;

    /**
     * tier and max_active_tier are distinct keys, both plain text, so any ordering between tiers
     * has to be worked out by the caller.
     */
    @SerializedName("tier")
    public String tier = null;

    @SerializedName("user_type")
    public String user_type = null;

    @SerializedName("max_active_tier")
    public String max_active_tier = null;

    @SerializedName("is_subscribed")
    public String is_subscribed = null;

    @SerializedName("username")
    public String username = null;

    @SerializedName("profile_photo")
    public String profile_photo = null;

    @SerializedName("profile_photo_thumb")
    public String profile_photo_thumb = null;

    @SerializedName("is_viewed")
    public String is_viewed = null;

    /**
     * Stored as the server's text; Gson keeps a JSON number's literal, so 37.5 stays "37.5" and
     * 100 stays "100".
     */
    @SerializedName("watched_percentage")
    public String watched_percentage = null;

    @SerializedName("media_duration")
    public String media_duration = null;

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so a null field prints as 'null' and cannot be
        // told apart from the string "null"; the order follows the field declarations.
        return "SNSListingResponse{" +
                "id='" + id + '\'' +
                ", is_subscription_active='" + is_subscription_active + '\'' +
                ", post_url='" + post_url + '\'' +
                ", regular_link='" + regular_link + '\'' +
                ", has_regular_link='" + has_regular_link + '\'' +
                ", is_regular_link_hidden='" + is_regular_link_hidden + '\'' +
                ", is_regular_episode_public_release='" + is_regular_episode_public_release + '\'' +
                ", regular_episode_public_release_date='" + regular_episode_public_release_date + '\'' +
                ", regular_episode_release_after='" + regular_episode_release_after + '\'' +
                ", podcast_iframe='" + podcast_iframe + '\'' +
                ", watermark_image='" + watermark_image + '\'' +
                ", is_pinned='" + is_pinned + '\'' +
                ", user_id='" + user_id + '\'' +
                ", description='" + description + '\'' +
                ", forum_post_visibility='" + forum_post_visibility + '\'' +
                ", channel_id='" + channel_id + '\'' +
                ", season_id='" + season_id + '\'' +
                ", is_forum_post='" + is_forum_post + '\'' +
                ", is_draft_post='" + is_draft_post + '\'' +
                ", title='" + title + '\'' +
                ", is_public_release='" + is_public_release + '\'' +
                ", is_bonus='" + is_bonus + '\'' +
                ", public_release_date='" + public_release_date + '\'' +
                ", release_after='" + release_after + '\'' +
                ", hash_tag1='" + hash_tag1 + '\'' +
                ", hash_tag2='" + hash_tag2 + '\'' +
                ", hash_tag1_category_id='" + hash_tag1_category_id + '\'' +
                ", hash_tag2_category_id='" + hash_tag2_category_id + '\'' +
                ", type='" + type + '\'' +
                ", media_url='" + media_url + '\'' +
                ", thumb_url='" + thumb_url + '\'' +
                ", is_patron_hidden='" + is_patron_hidden + '\'' +
                ", is_one_time_unlock='" + is_one_time_unlock + '\'' +
                ", amount='" + amount + '\'' +
                ", date='" + date + '\'' +
                ", is_own_post='" + is_own_post + '\'' +
                ", comments_count='" + comments_count + '\'' +
                ", likes_count='" + likes_count + '\'' +
                ", views_count='" + views_count + '\'' +
                ", is_liked='" + is_liked + '\'' +
                ", caller_id='" + caller_id + '\'' +
                ", is_full_broadcast='" + is_full_broadcast + '\'' +
                ", archive_video_id='" + archive_video_id + '\'' +
                ", subscription_package_id='" + subscription_package_id + '\'' +
                ", tier='" + tier + '\'' +
                ", user_type='" + user_type + '\'' +
                ", max_active_tier='" + max_active_tier + '\'' +
                ", is_subscribed='" + is_subscribed + '\'' +
                ", username='" + username + '\'' +
                ", profile_photo='" + profile_photo + '\'' +
                ", profile_photo_thumb='" + profile_photo_thumb + '\'' +
                ", is_viewed='" + is_viewed + '\'' +
                ", watched_percentage='" + watched_percentage + '\'' +
                ", media_duration='" + media_duration + '\'' +
                '}';
    }
}
