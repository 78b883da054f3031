/*
 * One media resource: its id, type, and the attributes holding its URL.
 */
package com.bravalor.network.entities

data class MediaData(
    val id: String,
    val type: String,
    val attributes: MediaAttributes
)
