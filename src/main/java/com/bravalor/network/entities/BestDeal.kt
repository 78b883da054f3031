/*
 * A Parcelable flag, defaulting to true, plus optional savings text, nested under best_deal.
 */
package com.bravalor.network.entities

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class BestDeal(
    @SerializedName("best_deal")
    val bestDeal: Boolean = true,
    val save: String? = null,
) : Parcelable
