/*
 * Carries a media item's duration as a float, with no default value.
 */
package com.bravalor.network.entities

data class MediaMetaData (
    val duration: Float
)
