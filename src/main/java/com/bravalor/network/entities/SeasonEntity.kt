/*
 * Season record in which every field is nullable, so any may be absent.
 */
package com.bravalor.network.entities

data class SeasonEntity(
    val id: Int?,
    val name: String?,
    val description: String?,
    val position: Int?,
    val active: Boolean?
)
