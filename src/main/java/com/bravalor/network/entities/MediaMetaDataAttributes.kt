/*
 * All fields have defaults, so Kotlin emits a no-argument constructor and absent JSON keys keep
 * false or zero.
 */
package com.bravalor.network.entities

import com.google.gson.annotations.SerializedName

data class MediaMetaDataAttributes(
    @SerializedName("identified") val identified: Boolean? = false,
    @SerializedName("width") val width: Float = 0f,
    @SerializedName("height") val height: Float = 0f,
    @SerializedName("duration") val duration: Float = 0f
)
