/*
 * Holds one subscription package for a list, filled from a JSON string by setData. Rows with
 * viewType 0 parse the string, keep the raw text in data, and copy each key into a nullable string
 * field. Four keys are optional and default to an empty string. Every other key is required. Other
 * view types only record the type and the row's selected value, leaving the plan fields untouched.
 * All values stay strings, so any yes/no or numeric meaning is left to the callers that read them.
 */
package com.telnolor.bravalor.models

import org.json.JSONException
import org.json.JSONObject

class SubscriptionPlanModel {
    var viewType: Int = 0
    /**
     * Holds the raw JSON only for type 0 rows. It stays empty for every other type.
     */
    var data: String = ""
    var freeTrialEligible: String = ""
    var tier: String? = null
    var is_limited_subscribers: String? = null
    var number_of_subscribers: String? = null
    var amount: String? = null
    var access_code: String? = null
    var isActive: String? = null
    var subscription_package_id: String? = null
    var id: String? = null
    var is_subscribed: String? = null
    var description: String? = null
    var is_image_selected: String? = null
    var title: String? = null
    var image: String? = null
    var image_thumb: String? = null
    var merchandise_discount: String? = null
    var merch_discount_code: String? = null
    var unlock_ppv_event: String? = null
    var is_one_month_trial: String? = null
    var set_to_cancel_at_month_end: String? = null
    var subscription_end_date : String? = null
    var android_product_id: String? = null

    /**
     * Set only by setData for type 0 rows. Other rows keep 0 or whatever an earlier call left.
     */
    var selected: Int = 0

    /**
     * Fields are assigned in key order. A missing required key throws partway through, so the
     * fields already read keep their new values while viewType and selected keep their old ones.
     */
    @Throws(JSONException::class)
    fun setData(subscriptionPlan: String, selected: Int, type: Int) {
        if (type == 0) {
            data = subscriptionPlan
            val subscriptionObject = JSONObject(data)
            tier = subscriptionObject.getString("tier")
            is_limited_subscribers = subscriptionObject.getString("is_limited_subscribers")
            number_of_subscribers = subscriptionObject.getString("number_of_subscribers")
            amount = subscriptionObject.getString("amount")
            access_code = subscriptionObject.getString("access_code")
            isActive = subscriptionObject.getString("isActive")

            subscription_package_id = subscriptionObject.getString("subscription_package_id")
            id = subscriptionObject.getString("id")
            is_subscribed = subscriptionObject.getString("is_subscribed")
            description = subscriptionObject.getString("description")
            is_image_selected = subscriptionObject.getString("is_image_selected")
            title = subscriptionObject.getString("title")
            image = subscriptionObject.getString("image")
            image_thumb = subscriptionObject.getString("image_thumb")
            merchandise_discount = subscriptionObject.getString("merchandise_discount")
            // Optional keys are checked with has() and fall back to "". Without that check
            // getString would throw for packages that lack them.
            if(subscriptionObject.has("merch_discount_code")){
                merch_discount_code = subscriptionObject.getString("merch_discount_code")
            } else{
                merch_discount_code = ""
            }

            unlock_ppv_event = subscriptionObject.getString("unlock_ppv_event")
            if (subscriptionObject.has("is_one_month_trial")) {
                is_one_month_trial = subscriptionObject.getString("is_one_month_trial")

            } else {
                is_one_month_trial = ""
            }

            if (subscriptionObject.has("set_to_cancel_at_month_end")) {
                set_to_cancel_at_month_end =
                    subscriptionObject.getString("set_to_cancel_at_month_end")
            } else {
                set_to_cancel_at_month_end = ""
            }

            if (subscriptionObject.has("subscription_end_date")) {
                subscription_end_date =
                    subscriptionObject.getString("subscription_end_date")
            } else {
                subscription_end_date = ""
            }

            android_product_id = subscriptionObject.getString("android_product_id")
            this.selected = selected
            // Read after selected is set, so a missing free_trial_eligible still throws, but
            // selected has already been updated by then.
            freeTrialEligible = subscriptionObject.getString("free_trial_eligible")

        }
        viewType = type
    }

}
