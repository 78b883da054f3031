/*
 * Holds a named, priced item's descriptive fields, nesting Tier and BestDeal, with empty strings,
 * zero and empty lists as defaults.
 */
package com.bravalor.network.entities

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class Attributes(
    val name: String = "",
    val description: String = "",
    val interval: String = "",
    val price: Int = 0,
    val tags: List<List<String>> = emptyList(),
    val tier: Tier = Tier(),
    @SerializedName("best_deal")
    val bestDeal: BestDeal? = BestDeal(),
    val details: List<String> = emptyList(),
    @SerializedName("formatted_price")
    val formattedPrice: String = "",
) : Parcelable
