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
     * Reads every value as a string and trims it. A missing key throws, leaving fields assigned so
     * far changed and later ones at their old values.
     */
    fun setData(data: String, type:String) {
        val `object` = JSONObject(data)
        // The position arrives as text. Blank or non-numeric text makes toInt throw.
        currentlyPlayingPosition = `object`.getString("currentlyPlayingPosition").trim().toInt()
        currentlyPlayingUrl = `object`.getString("currentlyPlayingUrl").trim()
        currentlyPlayingUrlImage = `object`.getString("currentlyPlayingUrlImage").trim()
        currentlyPlayingUrlHTML = `object`.getString("currentlyPlayingUrlHTML").trim()
        currentlyPlayingUrlTitle = `object`.getString("currentlyPlayingUrlTitle").trim()
        currentlyPlayingUrlDate = `object`.getString("currentlyPlayingUrlDate").trim()
        // Parsed like the position, so blank text throws here too.
        isUrl = `object`.getString("isUrl").trim().toInt()
        currentlyPlayingPodcastLikes = `object`.getString("currentlyPlayingPodcastLikes").trim()
        currentlyPlayingPodcastViews = `object`.getString("currentlyPlayingPodcastViews").trim()
        currentlyPlayingPodcastComments = `object`.getString("currentlyPlayingPodcastComments").trim()
        currentlyPlayingPodcastRegularUrl = `object`.getString("currentlyPlayingPodcastRegularUrl").trim()
        currentlyPlayingPodcastMediaUrl = `object`.getString("currentlyPlayingPodcastMediaUrl").trim()
        currentlyPlayingPodcastId = `object`.getString("currentlyPlayingPodcastId").trim()
        isLiked = `object`.getString("isLiked").trim()
        urlHandle = `object`.getString("urlHandle").trim()
        // Taken from the caller, not the JSON. It is set only if every read above succeeded.
        this.type = type
    }
}
