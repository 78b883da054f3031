/*
 * Holds the details of the currently playing podcast item as plain mutable fields, which start at
 * 0 or an empty string. setData fills every field but type from one JSON string, trimming each
 * value and parsing the two numeric ones to Int.
 */
package com.telnolor.bravalor.models

import org.json.JSONObject

class CurrentPodcastModel {

    var currentlyPlayingPosition = 0
    var isUrl:Int = 0
    var currentlyPlayingUrl: String = ""
    var currentlyPlayingUrlImage: String = ""
    var currentlyPlayingUrlHTML: String = ""
    var currentlyPlayingUrlTitle: String = ""
    var currentlyPlayingUrlDate: String = ""
    var currentlyPlayingPodcastLikes: String = ""
    var currentlyPlayingPodcastViews: String = ""
    var currentlyPlayingPodcastComments: String = ""
    var currentlyPlayingPodcastRegularUrl: String = ""
    var currentlyPlayingPodcastMediaUrl: String = ""
    var currentlyPlayingPodcastId: String = ""
    var isLiked: String = ""
    var urlHandle: String = ""
    var type: String = ""

    /**
     * Each key is read with getString, so a JSON number or boolean is taken as its text, while a
     * missing key or malformed JSON throws. Fields are assigned in order, so a throw midway leaves
     * earlier fields updated and later ones unchanged.
     */
    fun setData(data: String, type:String) {
        val dataObject = JSONObject(data)
        // toInt throws NumberFormatException for a non-integer value, such as an empty string or
        // "1.5".
        currentlyPlayingPosition = dataObject.getString("currentlyPlayingPosition").trim().toInt()
        currentlyPlayingUrl = dataObject.getString("currentlyPlayingUrl").trim()
        currentlyPlayingUrlImage = dataObject.getString("currentlyPlayingUrlImage").trim()
        currentlyPlayingUrlHTML = dataObject.getString("currentlyPlayingUrlHTML").trim()
        currentlyPlayingUrlTitle = dataObject.getString("currentlyPlayingUrlTitle").trim()
        currentlyPlayingUrlDate = dataObject.getString("currentlyPlayingUrlDate").trim()
        isUrl = dataObject.getString("isUrl").trim().toInt()
        currentlyPlayingPodcastLikes = dataObject.getString("currentlyPlayingPodcastLikes").trim()
        currentlyPlayingPodcastViews = dataObject.getString("currentlyPlayingPodcastViews").trim()
        currentlyPlayingPodcastComments = dataObject.getString("currentlyPlayingPodcastComments").trim()
        currentlyPlayingPodcastRegularUrl = dataObject.getString("currentlyPlayingPodcastRegularUrl").trim()
        currentlyPlayingPodcastMediaUrl = dataObject.getString("currentlyPlayingPodcastMediaUrl").trim()
        currentlyPlayingPodcastId = dataObject.getString("currentlyPlayingPodcastId").trim()
        isLiked = dataObject.getString("isLiked").trim()
        urlHandle = dataObject.getString("urlHandle").trim()
        // type comes from the caller rather than the JSON and is stored untrimmed.
        this.type = type
    }
}
