/*
 * Gson maps a purchase's details from snake_case JSON keys, keeping timestamps and dates as raw
 * strings.
 */
package com.bravalor.network.entities

import com.google.gson.annotations.SerializedName

/**
 * product is the only nullable property; the other properties are typed non-null, but Gson sets
 * fields reflectively and does not check this.
 */
data class PurchaseAttributes(
    @SerializedName("id") val id: Int,
    @SerializedName("status") val status: String,
    @SerializedName("payment_processor") val paymentProcessor: String,
    @SerializedName("quantity") val quantity: Int,
    @SerializedName("price") val price: Double,
    @SerializedName("formatted_price") val formattedPrice: String,
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("updated_at") val updatedAt: String,
    @SerializedName("subscribed_on") val subscribedOn: String,
    @SerializedName("expires_on") val expiresOn: String,
    @SerializedName("is_free_trial_subscription") val isFreeTrialSubscription: Boolean,
    @SerializedName("product") val product: PurchaseProduct?
)
