/*
 * Response envelope whose data field holds a single media item.
 */
package com.bravalor.network.entities

data class MediaResponse(
    val data: MediaData
)
