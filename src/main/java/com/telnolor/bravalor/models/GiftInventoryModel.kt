/*
 * Holds one gift inventory entry for a list view. viewType selects the row layout, and only type 1
 * rows carry parsed gift data.
 */
package com.telnolor.bravalor.models

import org.json.JSONObject

class GiftInventoryModel {
    var id : String? = null
    var code : String? = null
    var user_id : String? = null
    private var  is_redeemed : String? = null
    var purchased_date : String? = null
    var plan : String? = null
    var tier : String? = null
    var title : String? = null
    var amount : String? = null
    var viewType: Int? = null
    var itemType : String? = null
    var redeemedByUserEmail : String? = null
    var redeemedByUserName : String? = null

    fun is_redeemed() : String? {
        return is_redeemed
    }

    fun set_redeemed(status: String?){
        is_redeemed =  status
    }

    fun setData(type: Int, data: JSONObject, typeOfItem: String){
        viewType = type
        // Any other type sets only viewType and leaves every data field null. For example,
        // setData(0, obj, "x") stores viewType 0 and ignores obj and typeOfItem.
        if (type == 1) {
            this.id =data.getString("id")
            this.user_id =data.getString("user_id")
            this.code =data.getString("code")
            this.is_redeemed =data.getString("is_redeemed")
            this.purchased_date =data.getString("purchased_date")
            this.plan =data.getString("plan")
            this.tier =data.getString("tier")
            this.title =data.getString("title")
            this.amount =data.getString("amount")
            // The redeemer email and username are optional keys, checked with has, so their
            // absence leaves null instead of throwing; every other key must exist.
            if (data.has("redeemed_by_email")) {
                this.redeemedByUserEmail = data.getString("redeemed_by_email")
            }
            if (data.has("redeemed_by_username")) {
                this.redeemedByUserName = data.getString("redeemed_by_username")
            }
            this.itemType = typeOfItem
        }
    }

}
