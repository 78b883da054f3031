/*
 * Holds a category record whose fields are all nullable, so each value may be absent.
 */
package com.bravalor.network.entities

import com.google.gson.annotations.SerializedName

/**
 * SerializedName maps the snake-case meta_title and meta_description keys onto camel-case
 * properties.
 */
data class Category (
    val id: Int?,
    val name: String?,
    val description: String?,
    val position: Int?,
    val imageUrl: String?,
    @SerializedName("meta_title")
    val metaTitle: String?,
    @SerializedName("meta_description")
    val metaDescription: String?,
    val active: Boolean?,
)
