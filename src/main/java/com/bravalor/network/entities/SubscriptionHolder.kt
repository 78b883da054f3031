/*
 * Subscription owner that Gson maps from the id, email and provider_names JSON keys.
 */
package com.bravalor.network.entities

import com.google.gson.annotations.SerializedName

data class SubscriptionHolder(
    @SerializedName("id") val id: Int,
    @SerializedName("email") val email: String,
    @SerializedName("provider_names") val providerNames: List<String>
)
