/*
 * Describes the product bought in a purchase: its type, name and nested Tier.
 */
package com.bravalor.network.entities

import com.google.gson.annotations.SerializedName

data class PurchaseProduct(
    @SerializedName("type") val type: String,
    @SerializedName("name") val name: String,
    @SerializedName("tier") val tier: Tier
)
