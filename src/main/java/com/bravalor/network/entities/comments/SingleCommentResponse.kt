/*
 * Holds one episode comment with its metadata; either part may be null.
 */
package com.bravalor.network.entities.comments

import com.bravalor.network.entities.Meta

data class SingleCommentResponse (
    val data: EpisodeCommentResponse?,
    val meta: Meta?
)
