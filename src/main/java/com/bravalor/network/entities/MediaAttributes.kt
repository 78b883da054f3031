/*
 * Holds a media item's URL, read from the JSON key media_url.
 */
package com.bravalor.network.entities

import com.google.gson.annotations.SerializedName

data class MediaAttributes(
    @SerializedName(
        "media_url"
    ) val mediaUrl: String
)
