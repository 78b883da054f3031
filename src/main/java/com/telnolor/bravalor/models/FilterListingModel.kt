/*
 * Holds one filter list row parsed from a JSON string, and keeps the raw text so it can be
 * returned later.
 */
package com.telnolor.bravalor.models

import org.json.JSONObject

class FilterListingModel {

    private var filterData : String? = null
    var filterTitle : String? = null
    var filterId : String? = null
    var filterType : String? = null
    private var isHeader : String? = null
    var selected : String? = null

    fun isHeader() : String? {
        return isHeader
    }

    fun setHeader(header: String?){
        isHeader= header
    }

    fun getFilterData() : String? {
        return filterData
    }
    fun setFilterData(filterData: String?){
        this.filterData =  filterData
    }


    fun setData(data: String){

        val dataObject= JSONObject(data)
        // The raw text is stored before the first key lookup. If a key is missing, getString
        // throws, and filterData still holds the new text.
        filterData = data
        filterId = dataObject.getString("filterId")
        filterTitle = dataObject.getString("filterTitle")
        isHeader = dataObject.getString("isHeader")
        selected = dataObject.getString("selected")
        filterType = dataObject.getString("filterType")
    }

    fun returnFilterData(): String {

        // Returns the text "null" rather than null when no data has been set.
        return filterData.toString()
    }
}
