/*
 * Turns one subscription-plan JSON string into a row model for a list adapter whose rows are told
 * apart by viewType. Only viewType 0 carries plan data: titles, monthly and yearly prices, product
 * ids, micros amounts and currency code are copied as strings. Any other type only records the
 * type and leaves every plan field null.
 */
package com.telnolor.bravalor.models

import org.json.JSONObject

class SubscriptionAdapterPlanModel {
    var viewType: Int = 0


    var planTitle: String? = null
    var monthlyPricing: String? = null
    var yearlyPricing: String? = null
    var monthlyProductId: String? = null
    var yearlyProductId: String? = null
    var isActive: String? = null
    var planDescription: String? = null

    var monthlyMicros: String? = null
    var yearlyMicros: String? = null
    var currencyCode: String? = null


    /**
     * Only type 0 parses the string. Every key is read with getString, so a missing key throws
     * JSONException before viewType is set, and numeric JSON values come back as their string
     * form. For example, "monthlyMicros": 990000 is stored as "990000".
     */
    fun setData(subscriptionPlanString: String, type : Int) {
        if (type == 0) {
            val subscriptionObject = JSONObject(subscriptionPlanString)
            planTitle = subscriptionObject.getString("planTitle")
            monthlyPricing = subscriptionObject.getString("monthlyPricing") // price
            yearlyPricing = subscriptionObject.getString("yearlyPricing")
            monthlyProductId = subscriptionObject.getString("monthlyProductId")
            yearlyProductId = subscriptionObject.getString("yearlyProductId")
            isActive = subscriptionObject.getString("isActive")
            planDescription = subscriptionObject.getString("planDescription")

            monthlyMicros = subscriptionObject.getString("monthlyMicros")
            yearlyMicros = subscriptionObject.getString("yearlyMicros")
            currencyCode = subscriptionObject.getString("currencyCode")

        }
        viewType = type
    }

}
