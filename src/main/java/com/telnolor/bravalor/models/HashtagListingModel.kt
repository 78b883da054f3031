/*
 * Parses a hashtag entry from JSON into string fields and keeps the raw JSON text for passing on
 * unchanged.
 */
package com.telnolor.bravalor.models

import org.json.JSONObject

class HashtagListingModel {
    var sub_category_name:String?=null
    var parent_id : String ? = null
    var id : String ? = null
    var selected : String ? = null
    var hashtagData: String?=null

    fun setData(data:String){
        val jsonObject = JSONObject(data)
        hashtagData = data
        sub_category_name = jsonObject.getString("sub_category_name")
        parent_id = jsonObject.getString("parent_id")
        id = jsonObject.getString("id")
        selected = jsonObject.getString("selected")
    }
    /**
     * Returns the stored raw JSON; before setData it yields the text "null" because toString is
     * called on a null value.
     */
    fun returnHashtagData():String{
        return hashtagData.toString()
    }
}
