/*
 * Parses a perk entry from JSON into code, htmlData and an integer viewType; any missing key makes
 * setData throw JSONException.
 */
package com.telnolor.bravalor.models

import org.json.JSONObject

class PerksListingModel {
    var code:String?=null
    var htmlData:String?=null
    var viewType:Int?=null

    fun setData(data:String){
        val jsonObject = JSONObject(data)
        code = jsonObject.getString("code")
        htmlData = jsonObject.getString("htmlData")
        viewType = jsonObject.getInt("viewType")
    }
}
