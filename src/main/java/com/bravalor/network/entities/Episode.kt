/*
 * Groups an episode's id, type, links and attributes, each of which may be null.
 */
package com.bravalor.network.entities

data class Episode (
    val id: String?,
    val type: String?,
    val links: Links?,
    val attributes: EpisodeAttributes?
)
