/*
 * Holds one subscription plan parsed from a JSON object string. setData reads each key into a
 * string field, so numbers and flags such as amount or isActive stay as text. It stores a
 * caller-supplied selected value separately. Fields stay null until setData runs.
 */
package com.telnolor.bravalor.models

import org.json.JSONObject

class GiftPlanModel {
    var tier: String?=null
    var is_limited_subscribers: String?=null
    var number_of_subscribers: String?=null
    var amount: String?=null
    var access_code: String?=null
    var isActive: String?=null
    var subscription_package_id: String?=null
    var id: String?=null
    var is_subscribed: String?=null
    var subscription_type: String?=null
    var description: String?=null
    var is_image_selected: String?=null
    var title: String?=null
    var image: String?=null
    var image_thumb: String?=null
    var unlock_ppv_event: String?=null
    var is_one_month_trial: String?=null
    var set_to_cancel_at_month_end: String?=null
    var subscription_end_date: String?=null
    /**
     * Not read from JSON; it is set only from setData's second argument and defaults to 0.
     */
    var selected: Int = 0
    var merchandise_discount: String?=null
    var merch_discount_code: String?=null
    var android_product_id: String?=null

    /**
     * getString throws JSONException when a required key is absent, and fields assigned before
     * that key keep their new values, so a failed call can leave the object partly filled.
     */
    fun setData(subscriptionPlan:String, selected: Int){
        val jsonObject = JSONObject(subscriptionPlan)
        tier = jsonObject.getString("tier")
        is_limited_subscribers = jsonObject.getString("is_limited_subscribers")
        number_of_subscribers = jsonObject.getString("number_of_subscribers")
        amount = jsonObject.getString("amount")
        access_code = jsonObject.getString("access_code")
        isActive = jsonObject.getString("isActive")
        subscription_package_id = jsonObject.getString("subscription_package_id")
        id = jsonObject.getString("id")
        is_subscribed = jsonObject.getString("is_subscribed")
        subscription_type = jsonObject.getString("subscription_type")
        description = jsonObject.getString("description")
        is_image_selected = jsonObject.getString("is_image_selected")
        title = jsonObject.getString("title")
        image = jsonObject.getString("image")
        image_thumb = jsonObject.getString("image_thumb")
        merchandise_discount = jsonObject.getString("merchandise_discount")
        // merch_discount_code and the three keys below are optional: when missing they become an
        // empty string instead of null or an exception.
        if (jsonObject.has("merch_discount_code")) {
            merch_discount_code  = jsonObject.getString("merch_discount_code")
        } else {
            merch_discount_code  = ""
        }
        unlock_ppv_event = jsonObject.getString("unlock_ppv_event")
        is_one_month_trial = if (jsonObject.has("is_one_month_trial" )) {
            jsonObject.getString("is_one_month_trial")
        } else {
            ""
        }
        set_to_cancel_at_month_end = if (jsonObject.has("set_to_cancel_at_month_end" )) {
            jsonObject.getString("set_to_cancel_at_month_end")
        } else {
            ""
        }
        subscription_end_date = if (jsonObject.has("subscription_end_date" )) {
            jsonObject.getString("subscription_end_date")
        } else {
            ""
        }
        android_product_id = jsonObject.getString("android_product_id")
        // Stored last, so selected changes only if every required key was found.
        this.selected = selected
    }
}
