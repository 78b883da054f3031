/*
 * Paging metadata from a list response; every field is nullable, so callers must handle keys the
 * server omits.
 */
package com.bravalor.network.entities

import com.google.gson.annotations.SerializedName

data class Meta(
    @SerializedName("next_page") val nextPage: Int?,
    @SerializedName(
        "total_count"
    ) val totalCount: Int?,
    @SerializedName(
        "previous_page"
    ) val previousPage: Int?,
    val before: Boolean?,
    val after: Boolean?,
    @SerializedName(
        "has_more"
    ) val hasMore: Boolean?
)
