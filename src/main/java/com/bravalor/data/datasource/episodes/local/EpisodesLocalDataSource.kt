/*
 * Declares a local store for episode records scoped by user id, with operations to save, delete,
 * fetch by id, list with optional download-state and media-type filters, and count. Each operation
 * reports its outcome as an OperationResult.
 */
package com.bravalor.data.datasource.episodes.local

import com.bravalor.data.base.OperationResult
import com.bravalor.data.datasource.episodes.models.EpisodeModel

interface EpisodesLocalDataSource {
    suspend fun saveEpisode(
        episode: EpisodeModel, userId: String
    ): OperationResult<EpisodeModel>
    suspend fun deleteEpisode(episodeId: String): OperationResult<Boolean>
    suspend fun getAllEpisodes(
        state: EpisodeModel.DownloadState?,
        mediaType: EpisodeModel.MediaType?,
        userId: String
    ): OperationResult<List<EpisodeModel>>

    suspend fun getEpisode(episodeId: String): OperationResult<EpisodeModel?>
    suspend fun getEpisodesCount(
        mediaType: EpisodeModel.MediaType?,
        userId: String
    ): OperationResult<Int>

}
