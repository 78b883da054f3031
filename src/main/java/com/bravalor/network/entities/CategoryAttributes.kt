/*
 * Holds a category's attributes, including the list of seasons that belong to it.
 */
package com.bravalor.network.entities

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so callers must handle a missing value, including a missing seasons
 * list.
 */
data class CategoryAttributes (
    val name: String?,
    val description: String?,
    val position: Int?,
    @SerializedName("slug")
    val slug: String?,
    @SerializedName("meta_title")
    val metaTitle: String?,
    @SerializedName("meta_description")
    val metaDescription: String?,
    val active: Boolean?,
    val seasons: List<SeasonEntity>?
)
