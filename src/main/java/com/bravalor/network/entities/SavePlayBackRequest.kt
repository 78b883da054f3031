/*
 * Gson request body that nests one PlayBack under the JSON key "playback".
 */
package com.bravalor.network.entities

import com.google.gson.annotations.SerializedName

data class SavePlayBackRequest(
    @SerializedName("playback") val playback: PlayBack
)
