/*
 * One notification option: the attribute name it maps to, its label and description text, and its
 * current boolean value.
 */
package com.bravalor.network.entities

import com.google.gson.annotations.SerializedName

data class NotificationSetting(
    @SerializedName(
        "attribute_name"
    ) val attributeName: String,
    @SerializedName(
        "label"
    ) val label: String,
    @SerializedName(
        "description"
    ) val description: String,
    @SerializedName(
        "value"
    ) val value: Boolean
)
