/*
 * Podcast category resource whose id, type, attributes and links may each be null.
 */
package com.bravalor.network.entities

data class PodcastCategory(
    val id: String?,
    val type: String?,
    val attributes: CategoryAttributes?,
    val links: Links?
)
