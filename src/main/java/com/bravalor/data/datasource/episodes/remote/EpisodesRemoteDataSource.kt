/*
 * Declares the remote operations for episodes, their bonus content, media files, playback state,
 * likes and categories. Each operation returns an OperationResult, so callers branch on Success or
 * Error instead of catching exceptions. Every operation except refreshMediaUrl is a suspend
 * function, and most take a token string that is passed through to the request.
 */
package com.bravalor.data.datasource.episodes.remote

import com.bravalor.data.base.OperationResult
import com.bravalor.network.entities.BonusContentResponse
import com.bravalor.network.entities.Episode
import com.bravalor.network.entities.EpisodeBonusContentTagsResponse
import com.bravalor.network.entities.EpisodesResponse
import com.bravalor.network.entities.MediaResponse
import com.bravalor.network.entities.PodcastCategory
import com.bravalor.network.entities.SavePlayBackRequest
import okhttp3.ResponseBody

interface EpisodesRemoteDataSource {

    /**
     * The defaults of page 1 and 10 per page are declared here and inherited by the override. A
     * call through either type that omits paging therefore sends page=1 and perPage=10.
     */
    suspend fun getEpisodes(
        page: Int = 1,
        perPage: Int = 10,
        category: String?,
        season: String?,
        mediaType: String?,
        query: String?,
        featured: Boolean?,
        sortDirection: String?,
        sortBy: String?,
        token: String

    ): OperationResult<EpisodesResponse>

    suspend fun getNextAndPreviousEpisode(
        before: String?,
        after: String?,
        categoryId: Int,
        token: String
    ): OperationResult<EpisodesResponse?>

    /**
     * Only page has a default here; tags may be null.
     */
    suspend fun getBonusContents(
        episodeId: String,
        page: Int = 1,
        token: String,
        tags: List<String>?
    ): OperationResult<BonusContentResponse>

    suspend fun getEpisode(episodeId: String, token: String): OperationResult<Episode>

    /**
     * Both raw-file calls take a full URL rather than an episode id. They hand back the unparsed
     * body, which the caller reads and must close.
     */
    suspend fun getRawEpisodeFile(url: String): OperationResult<ResponseBody>

    suspend fun getRawHlsVideoFile(url: String): OperationResult<ResponseBody>

    suspend fun getEpisodeMedia(episodeId: String, token: String): OperationResult<MediaResponse?>

    suspend fun getEpisodeBonusContentTags(
        token: String,
        episodeId: String = ""
    ): OperationResult<EpisodeBonusContentTagsResponse?>

    suspend fun markAsPlayedEpisode(episodeId: String, token: String): OperationResult<Boolean>

    suspend fun markAsUnPlayedEpisode(episodeId: String, token: String): OperationResult<Boolean>

    suspend fun savePlayBackEpisode(
        episodeId: String,
        savePlayBackRequest: SavePlayBackRequest,
        token: String
    ): OperationResult<Unit>

    suspend fun likeEpisode(episodeId: String, token: String): OperationResult<Boolean>

    suspend fun disLikeEpisode(episodeId: String, token: String): OperationResult<Boolean>

    suspend fun getCategories(
        mediaType: String?,
        featured: Boolean?
    ): OperationResult<List<PodcastCategory>?>

    /**
     * Unlike the other operations, this one does not suspend. It returns the episode or null
     * directly rather than an OperationResult.
     */
    fun refreshMediaUrl(episodeId: String, token: String): Episode?
}
