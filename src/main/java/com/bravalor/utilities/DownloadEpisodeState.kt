/*
 * Pairs one episode with its current download state.
 */
package com.bravalor.utilities

import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.models.DownloadState

data class DownloadEpisodeState(
	val state: DownloadState,
	val episode: EpisodeModel
)
