/*
 * Wraps one page of episodes together with its meta block.
 */
package com.bravalor.network.entities

data class EpisodesResponse(
    val data: List<Episode>?,
    val meta: Meta?
)
