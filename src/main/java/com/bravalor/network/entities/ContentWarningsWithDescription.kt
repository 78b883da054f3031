/*
 * Pairs a content warning's name with its description; either may be null.
 */
package com.bravalor.network.entities

data class ContentWarningsWithDescription(
    val name: String?,
    val description: String?
)
