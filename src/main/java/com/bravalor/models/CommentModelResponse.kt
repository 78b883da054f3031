/*
 * Episode comments for one page, where nextPage defaults to 1 when omitted.
 */
package com.bravalor.models

data class CommentModelResponse(val data: List<EpisodeComment>,val nextPage : Int? = 1)
