/*
 * One purchase record from JSON, with its details nested under the attributes key.
 */
package com.bravalor.network.entities

import com.google.gson.annotations.SerializedName

data class Purchase(
    @SerializedName("id") val id: String,
    @SerializedName("type") val type: String,
    @SerializedName("attributes") val attributes: PurchaseAttributes
)
