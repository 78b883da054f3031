/*
 * Playback position as the last second played, read from the JSON key last_second_played.
 */
package com.bravalor.network.entities

import com.google.gson.annotations.SerializedName

data class PlayBack(
    @SerializedName(
        "last_second_played"
    ) val lastSecondPlayed: Long
)
