/*
 * Pairs a possibly null episode with the time it was played, which defaults to creation time.
 */
package com.bravalor.utilities

import com.bravalor.data.datasource.episodes.models.EpisodeModel
import java.time.LocalDateTime

data class EpisodeMarkAsPlayed(
	val playedAt: LocalDateTime = LocalDateTime.now(),
	val episodeModel: EpisodeModel?
)
