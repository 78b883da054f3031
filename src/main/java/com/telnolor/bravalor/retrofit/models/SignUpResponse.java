/*
 * Holds one user account record that Gson fills from a JSON object, each field a String bound to
 * its @SerializedName key, so IDs, counts, URLs and flags all arrive as unparsed text. Keys absent
 * from the JSON leave their fields null, and toString writes all fields in declaration order on
 * one line.
 */
package com.telnolor.bravalor.retrofit.models;

import com.google.gson.annotations.SerializedName;

public class SignUpResponse {

    /**
     * userId and user_main_id are read from two different keys and are not checked against each
     * other.
     */
    @SerializedName("userId")
    public String userId = null;

    @SerializedName("username")
    public String username = null;

    @SerializedName("category_name")
    public String category_name = null;

    @SerializedName("category_id")
    public String category_id = null;

    @SerializedName("thumb_url")
    public String thumb_url = null;

    @SerializedName("user_main_id")
    public String user_main_id = null;

    @SerializedName("first_name")
    public String first_name = null;

    @SerializedName("last_name")
    public String last_name = null;

    @SerializedName("email")
    public String email = null;

    /**
     * blog_urls, podcast_urls and app_use_preference_ids are single Strings, not lists; if the
     * server sends a JSON array or object for any String field here, Gson's String adapter throws
     * a JsonSyntaxException instead of joining the items.
     */
    @SerializedName("blog_urls")
    public String blog_urls = null;

    @SerializedName("podcast_urls")
    public String podcast_urls = null;

    @SerializedName("user_description")
    public String user_description = null;

    @SerializedName("user_nick_name")
    public String user_nick_name = null;

    @SerializedName("user_replace_nick_name")
    public String user_replace_nick_name = null;

    @SerializedName("cover_photo")
    public String cover_photo = null;

    @SerializedName("profile_photo_thumb")
    public String profile_photo_thumb = null;

    @SerializedName("profile_photo")
    public String profile_photo = null;

    @SerializedName("user_url")
    public String user_url = null;

    @SerializedName("optional_url")
    public String optional_url = null;

    @SerializedName("users_location_visible")
    public String users_location_visible = null;

    @SerializedName("onesignal_player_id")
    public String onesignal_player_id = null;

    @SerializedName("canGoLive")
    public String canGoLive = null;

    @SerializedName("auth_code")
    public String auth_code = null;

    @SerializedName("cdn_num")
    public String cdn_num = null;

    /**
     * The three counts are Strings; Gson keeps a JSON number's literal, so 1500 arrives as "1500"
     * and must be parsed before any arithmetic or numeric comparison.
     */
    @SerializedName("user_follow_count")
    public String user_follow_count = null;

    @SerializedName("user_following_count")
    public String user_following_count = null;

    @SerializedName("user_influencerscore_count")
    public String user_influencerscore_count = null;

    @SerializedName("blog_video")
    public String blog_video = null;

    @SerializedName("blog_video_thumb")
    public String blog_video_thumb = null;

    @SerializedName("blog_description")
    public String blog_description = null;

    @SerializedName("blog_title")
    public String blog_title = null;

    /**
     * is_blog_video_uploaded, show_blog, verified and is_private behave like the other flags here:
     * a JSON true becomes "true" and a JSON 1 becomes "1", so checks must match the exact form the
     * server sends.
     */
    @SerializedName("is_blog_video_uploaded")
    public String is_blog_video_uploaded = null;

    @SerializedName("show_blog")
    public String show_blog = null;

    @SerializedName("verified")
    public String verified = null;

    @SerializedName("token")
    public String token = null;

    @SerializedName("is_private")
    public String is_private = null;

    @SerializedName("is_featured_profile")
    public String is_featured_profile = null;

    @SerializedName("collection_id")
    public String collection_id = null;

    @SerializedName("user_type")
    public String user_type = null;

    @SerializedName("is_published")
    public String is_published = null;

    @SerializedName("shopify_customer_id")
    public String shopify_customer_id = null;

    @SerializedName("login_provider")
    public String login_provider = null;

    /**
     * charity_id/charity_name and creator_type_id/creator_type arrive as ID and name pairs from
     * separate keys, so either half can be null without the other.
     */
    @SerializedName("charity_id")
    public String charity_id = null;

    @SerializedName("charity_name")
    public String charity_name = null;

    @SerializedName("app_use_preference_ids")
    public String app_use_preference_ids = null;

    @SerializedName("creator_type_id")
    public String creator_type_id = null;

    @SerializedName("creator_type")
    public String creator_type = null;

    @SerializedName("bonus")
    public String bonus = null;

    /**
     * uuid is kept as text; Gson does no format check, so any string, or a number's literal, is
     * accepted.
     */
    @SerializedName("uuid")
    public String uuid = null;

    /**
     * is_first_login and isFirstLogin are two separate keys mapped to two fields; Gson fills
     * whichever the JSON contains and leaves the other null, so a reader that looks at only one of
     * them sees null when the server used the other.
     */
    @SerializedName("is_first_login")
    public String is_first_login = null;

    @SerializedName("ask_for_email")
    public String ask_for_email = null;

    @SerializedName("isFirstLogin")
    public String isFirstLogin = null;

    @Override
    public String toString() {
        // Each value sits inside single quotes, so an absent key shows as 'null', the same as a
        // server string "null"; every field appears, in declaration order.
        return "SignUpResponse{" +
                "userId='" + userId + '\'' +
                ", username='" + username + '\'' +
                ", category_name='" + category_name + '\'' +
                ", category_id='" + category_id + '\'' +
                ", thumb_url='" + thumb_url + '\'' +
                ", user_main_id='" + user_main_id + '\'' +
                ", first_name='" + first_name + '\'' +
                ", last_name='" + last_name + '\'' +
                ", email='" + email + '\'' +
                ", blog_urls='" + blog_urls + '\'' +
                ", podcast_urls='" + podcast_urls + '\'' +
                ", user_description='" + user_description + '\'' +
                ", user_nick_name='" + user_nick_name + '\'' +
                ", user_replace_nick_name='" + user_replace_nick_name + '\'' +
                ", cover_photo='" + cover_photo + '\'' +
                ", profile_photo_thumb='" + profile_photo_thumb + '\'' +
                ", profile_photo='" + profile_photo + '\'' +
                ", user_url='" + user_url + '\'' +
                ", optional_url='" + optional_url + '\'' +
                ", users_location_visible='" + users_location_visible + '\'' +
                ", onesignal_player_id='" + onesignal_player_id + '\'' +
                ", canGoLive='" + canGoLive + '\'' +
                ", auth_code='" + auth_code + '\'' +
                ", cdn_num='" + cdn_num + '\'' +
                ", user_follow_count='" + user_follow_count + '\'' +
                ", user_following_count='" + user_following_count + '\'' +
                ", user_influencerscore_count='" + user_influencerscore_count + '\'' +
                ", blog_video='" + blog_video + '\'' +
                ", blog_video_thumb='" + blog_video_thumb + '\'' +
                ", blog_description='" + blog_description + '\'' +
                ", blog_title='" + blog_title + '\'' +
                ", is_blog_video_uploaded='" + is_blog_video_uploaded + '\'' +
                ", show_blog='" + show_blog + '\'' +
                ", verified='" + verified + '\'' +
                ", token='" + token + '\'' +
                ", is_private='" + is_private + '\'' +
                ", is_featured_profile='" + is_featured_profile + '\'' +
                ", collection_id='" + collection_id + '\'' +
                ", user_type='" + user_type + '\'' +
                ", is_published='" + is_published + '\'' +
                ", shopify_customer_id='" + shopify_customer_id + '\'' +
                ", login_provider='" + login_provider + '\'' +
                ", charity_id='" + charity_id + '\'' +
                ", charity_name='" + charity_name + '\'' +
                ", app_use_preference_ids='" + app_use_preference_ids + '\'' +
                ", creator_type_id='" + creator_type_id + '\'' +
                ", creator_type='" + creator_type + '\'' +
                ", bonus='" + bonus + '\'' +
                ", uuid='" + uuid + '\'' +
                ", is_first_login='" + is_first_login + '\'' +
                ", ask_for_email='" + ask_for_email + '\'' +
                ", isFirstLogin='" + isFirstLogin + '\'' +
                '}';
    }
}
