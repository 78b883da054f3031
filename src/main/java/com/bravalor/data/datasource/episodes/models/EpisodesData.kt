/*
 * Holds one page of episodes for a category, with an optional next page number and total count.
 */
package com.bravalor.data.datasource.episodes.models

data class EpisodesData(
    val category: Int = -1,
    val episodes: List<EpisodeModel> = emptyList(),
    val nextPage: Int? = null,
    val totalCount: Int? = null
)
