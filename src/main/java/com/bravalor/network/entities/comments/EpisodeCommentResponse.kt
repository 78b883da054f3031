/*
 * Pairs a comment id, -1 by default, with its attributes.
 */
package com.bravalor.network.entities.comments

class EpisodeCommentResponse(
    val id: Int? = -1,
    val attributes: EpisodeCommentAttributes? = null
)
