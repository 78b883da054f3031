/*
 * Holds one postal address as nullable strings and fills them from JSON object text. setData
 * parses the text with org.json, then reads each key with getString and trims the value before
 * storing it. Until setData succeeds, every field stays null.
 */
package com.telnolor.bravalor.models

import org.json.JSONException
import org.json.JSONObject

class AddressModel {
    var address1: String? = null
    var address2: String? = null
    var city: String? = null
    var phone: String? = null
    var province: String? = null
    var country: String? = null
    var zip: String? = null
    var name: String? = null
    var last_name: String? = null
    var country_code: String? = null
    var company: String? = null
    var first_name: String? = null
    var province_code: String? = null
    var country_name: String? = null
    var id: String? = null

    /**
     * Fields are assigned one by one. If a key is missing, getString throws partway through.
     * Fields assigned before that point keep their new values, and the later ones keep their old
     * values.
     */
    @Throws(JSONException::class)
    fun setData(data: String) {
        // Throws JSONException unless data parses as a JSON object, so nothing is assigned in that
        // case.
        val dataObject = JSONObject(data)
        address1 = dataObject.getString("address1").trim()
        address2 = dataObject.getString("address2").trim()
        city = dataObject.getString("city").trim()
        company = dataObject.getString("company").trim()
        first_name = dataObject.getString("first_name").trim()
        last_name = dataObject.getString("last_name").trim()
        phone = dataObject.getString("phone").trim()
        province = dataObject.getString("province").trim()
        country = dataObject.getString("country").trim()
        zip = dataObject.getString("zip").trim()
        name = dataObject.getString("name").trim()
        province_code = dataObject.getString("province_code").trim()
        country_code = dataObject.getString("country_code").trim()
        country_name = dataObject.getString("country_name").trim()
        country_name = dataObject.getString("country_name").trim()
        id = dataObject.getString("id").trim()
    }
}
