/*
 * Parses a season entry from JSON, including flags for regular and plus episodes kept as strings,
 * and retains the raw JSON in seasonData.
 */
package com.telnolor.bravalor.models

import org.json.JSONObject

class SeasonsListingModel {
    var seasonId : String ? = null
    var seasonTitle : String ? = null
    var regularEpisodeExist: String? = null
    var plusEpisodeExist: String? = null
    var selected : String ? = null
    var seasonData: String?=null

    fun setData(data:String){
        val jsonObject = JSONObject(data)
        seasonData = data
        seasonId = jsonObject.getString("seasonId")
        seasonTitle = jsonObject.getString("seasonTitle")
        regularEpisodeExist = jsonObject.getString("regularEpisodeExist")
        plusEpisodeExist = jsonObject.getString("plusEpisodeExist")
        selected = jsonObject.getString("selected")
    }
    /**
     * Gives back the raw JSON; returns the text "null" if setData was never called.
     */
    fun returnSeasonsData():String{
        return seasonData.toString()
    }
}
