/*
 * Parcelable subscription entry whose fields all have defaults, so it can be built empty.
 */
package com.bravalor.network.entities

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SubscriptionInfo(
    val id: String = "",
    val type: String = "",
    val attributes: Attributes = Attributes()
) : Parcelable
