/*
 * Holds one gift plan row for an adapter, with prices in the local currency and in USD parsed from
 * JSON text.
 */
package com.telnolor.bravalor.models

import org.json.JSONObject

class GiftPlanAdapterModel {
    var monthly_product_id : String? = null
    var title : String? = null
    var description : String? = null
    var pricing_range : String? = null
    var monthly_price : String? = null
    var yearly_price : String? = null
    var monthly_price_usd : String? = null
    var yearly_price_usd : String? = null
    var currency_code : String? =null
    var viewType: Int = 0

    fun setData(giftingPlan: String, selected: Int, type:Int){

        // Only view type 0 carries plan details
        if (type == 0) {
            // Each key, including price_currency_code, must exist or getString throws
            // JSONException, which leaves viewType unchanged because it is assigned last.
            val plan = JSONObject(giftingPlan)

            this.monthly_product_id =plan.getString("monthly_product_id")
            this.title =plan.getString("title")
            this.description =plan.getString("description")
            this.pricing_range =plan.getString("pricing_range")
            this.monthly_price =plan.getString("monthly_price")
            this.yearly_price =plan.getString("yearly_price")
            this.monthly_price_usd =plan.getString("monthly_price_usd")
            this.yearly_price_usd =plan.getString("yearly_price_usd")
            this.currency_code =plan.getString("price_currency_code")
        }
        // viewType is set for every type after parsing. For type 1, for example, the plan fields
        // keep whatever they held before.
        this.viewType = type
    }
}
