/*
 * Holds one audio listing whose fields setData fills from a JSON string, keeping every value as
 * display text. Parsing happens only when viewType is "0". For any other viewType, setData records
 * just viewType and leaves every other field as it was, which is null on a fresh instance. During
 * parsing, numeric view counts are shortened to K/M labels. The raw JSON is kept so that
 * returnPodcastData can return it later.
 */
package com.telnolor.bravalor.models

import org.json.JSONObject

class AudioListingModel {
    var type: String? = null
    var tier: String? = null
    var likesCount: String? = null
    var commentsCount: String? = null
    var viewsCount: String? = null
    var watchedPercentage: String? = null
    private var isSubscribed: String? = null
    var audioId: String? = null
    var audioName: String? = null
    var audioImage: String? = null
    var audioDate: String? = null
    var audioImageThumb: String? = null
    var audioQuality: String? = null
    var audioSize: String? = null
    var audioDuration: String? = null
    var audioURL: String? = null
    var audioHighlight: String? = null
    var podcastFileLocation: String? = null
    var podcastImageLocation: String? = null
    var isUrl: String? = null
    var postUrl: String? = null
    var hashtagOne: String? = null
    var mediaUrl: String? = null
    var isBonus: String? = null
    var regularUrl: String? = null
    var isPatronHidden: String? = null
    var isLiked: String? = null
    var hasRegularLink: String? = null
    var isRegularLinkHidden: String? = null
    var showPost: Int? = null
    var viewType: String? = null
    var isViewed: String? = null
    var mediaDuration: String? = null
    var podcastData: String? = null
    /**
     * Each required key is read with getString, so a missing key throws JSONException partway
     * through, leaving the fields assigned before it already set.
     */
    fun setData(
        data: String, podcastFileLocation: String,
        podcastImageLocation: String, isUrl: String,
        showPost: Int, type: String,
        viewType: String
    ) {
        if (viewType == "0") {
            val dataObject = JSONObject(data)
            podcastData = data
            audioId = dataObject.getString("id").trim()
            audioName = dataObject.getString("title").trim()
            audioDate = dataObject.getString("date").trim()
            // Quality, size and duration get fixed label text, not values from the JSON.
            audioQuality = "Quality"
            audioSize = "Size"
            audioDuration = "Duration"
            audioImageThumb = dataObject.getString("thumb_url").trim()
            audioHighlight = dataObject.getString("description").trim()
            audioImage = dataObject.getString("profile_photo").trim()
            audioURL = dataObject.getString("media_url").trim()
            isSubscribed = dataObject.getString("is_subscribed").trim()
            regularUrl = dataObject.getString("regular_link").trim()
            hashtagOne = dataObject.getString("hash_tag1").trim()
            this.podcastFileLocation = podcastFileLocation.trim()
            this.podcastImageLocation = podcastImageLocation.trim()
            this.isUrl = isUrl.trim()
            isPatronHidden = dataObject.getString("is_patron_hidden").trim()
            tier = dataObject.getString("tier").trim()
            likesCount = dataObject.getString("likes_count").trim()
            commentsCount = dataObject.getString("comments_count").trim()
            viewsCount = dataObject.getString("views_count").trim()
            // Abbreviate large view counts, e.g. "1.5M" or "12K", dropping a trailing ".0"
            if (viewsCount?.isNotEmpty() == true) {
                // Rounding to tenths of a thousand sends every count from 999950 up into this
                // branch. 999950 becomes round(9.9995)/10 = 1.0, shown as "1M", and 2345678
                // becomes round(23.45678)/10 = 2.3, shown as "2.3M".
                if (Math.round(viewsCount!!.toInt() / 1000.0 * 10) >= 10000) {
                    val d = Math.round(viewsCount!!.toInt() / 1000000.0 * 10).toDouble() / 10
                    viewsCount = "$d" + "M"
                    val s = "$d"
                    // d is rounded to one decimal place, so the text after the point is a single
                    // digit, and "0" there marks a whole number.
                    val p = s.indexOf(".")
                    val first = s.substring(0, p)
                    val pp = s.indexOf(".") + 1
                    val last = s.substring(pp,)
                    if (last == "0") {
                        viewsCount = "$first" + "M"
                    }
                } else if (viewsCount!!.toInt() >= 1000) {
                    val d = java.lang.Math.round(viewsCount!!.toInt() / 1000.0 * 10).toDouble() / 10
                    viewsCount = "$d" + "K"
                    val s = "$d"
                    val p = s.indexOf(".")
                    val first = s.substring(0, p)
                    val pp = s.indexOf(".") + 1
                    val last = s.substring(pp,)
                    if (last == "0") {
                        viewsCount = "$first" + "K"
                    }
                }
            } else {
                viewsCount = "0"
            }
            // Reads the same media_url value as audioURL.
            mediaUrl = dataObject.getString("media_url").trim()
            isLiked = dataObject.getString("is_liked").trim()
            hasRegularLink = dataObject.getString("has_regular_link").trim()
            isRegularLinkHidden = dataObject.getString("is_regular_link_hidden").trim()
            isBonus = dataObject.getString("is_bonus").trim()
            postUrl = dataObject.getString("post_url").trim()
            this.showPost = showPost
            this.type = type
            // These three keys are optional and default to "0" when absent; unlike the required
            // keys, their values are not trimmed.
            isViewed = if (dataObject.has("is_viewed")) {
                dataObject.getString("is_viewed")
            } else {
                "0"
            }
            watchedPercentage = if (dataObject.has("watched_percentage")) {
                dataObject.getString("watched_percentage")
            } else {
                "0"
            }
            mediaDuration = if (dataObject.has("media_duration")) {
                dataObject.getString("media_duration")
            } else {
                "0"
            }
        }
        // Set on every call, including non-"0" view types where nothing else is parsed.
        this.viewType = viewType
    }

    /**
     * Returns the JSON from the last parsing setData call; before any such call podcastData is
     * null, and Kotlin's toString turns that into the text "null".
     */
    fun returnPodcastData(): String {
        return podcastData.toString()
    }
}
