/*
 * Parses a playlist entry from JSON into string fields, even count and view type, keeping the raw
 * text in podcastData.
 */
package com.telnolor.bravalor.models

import org.json.JSONObject

class PlaylistListingModel {
    var playListTitle : String ? = null
    var playListId : String ? = null
    var playListCount : String ? = null
    var selected : String ? = null
    var viewType : String ? = null
    var podcastData: String?=null

    fun setData(data:String){
        val jsonObject = JSONObject(data)
        // Saved before the keys are read, so it stays set even if a later getString throws for a
        // missing key.
        podcastData = data
        playListTitle = jsonObject.getString("playListTitle")
        playListId = jsonObject.getString("playListId")
        playListCount = jsonObject.getString("playListCount")
        selected = jsonObject.getString("selected")
        viewType = jsonObject.getString("viewType")
    }
}
