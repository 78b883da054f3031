/*
 * Parcelable record whose defaults of zero or empty string allow a no-argument instance.
 */
package com.bravalor.network.entities

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Tier(
    val id: Int = 0,
    val name: String = "",
    val priority: Int = 0,
    val description: String = ""
) : Parcelable
