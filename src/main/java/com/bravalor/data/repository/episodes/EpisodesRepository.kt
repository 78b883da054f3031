/*
 * Declares the episode features' data contract: remote lookups of episodes, media, categories and
 * bonus content; raw media downloads; storage of downloaded episodes on the device; and
 * per-episode user actions such as likes, played state and playback position. Every call suspends.
 * All but refreshMediaUrl wrap their outcome in OperationResult. Several of those results are
 * themselves nullable, so callers must handle null apart from a failed OperationResult.
 */
package com.bravalor.data.repository.episodes

import com.bravalor.data.base.OperationResult
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.network.entities.BonusContentResponse
import com.bravalor.network.entities.Episode
import com.bravalor.network.entities.EpisodeBonusContentTagsResponse
import com.bravalor.network.entities.EpisodesResponse
import com.bravalor.network.entities.MediaResponse
import com.bravalor.network.entities.PodcastCategory
import com.bravalor.network.entities.SavePlayBackRequest
import okhttp3.ResponseBody

interface EpisodesRepository {
    suspend fun getEpisode(episodeId: String): OperationResult<Episode>

    /**
     * Only page and perPage have defaults (page 1, 10 per page). Callers must pass every other
     * filter explicitly, even when it is null.
     */
    suspend fun getEpisodes(
        page: Int = 1,
        perPage: Int = 10,
        category: String?,
        season: String?,
        mediaType: String?,
        featured:Boolean?,
        query: String?,
        sortDirection: String?,
        sortBy: String?
    ): OperationResult<EpisodesResponse>


    /**
     * Both take a full URL and hand back the undecoded OkHttp ResponseBody, which the caller then
     * owns and must close after reading.
     */
    suspend fun getRawHlsVideoFile(url: String): OperationResult<ResponseBody>
    suspend fun getRawEpisodeFile(url: String): OperationResult<ResponseBody>

    /**
     * Unlike the other remote lookups, this returns a bare nullable Episode, so callers get no
     * OperationResult to inspect.
     */
    suspend fun refreshMediaUrl(episodeId: String): Episode?

    suspend fun getEpisodeMedia(episodeId: String): OperationResult<MediaResponse?>?

    suspend fun saveEpisode(episode: EpisodeModel): OperationResult<EpisodeModel>

    suspend fun getLocalEpisodesCount(mediaType: EpisodeModel.MediaType): OperationResult<Int>

    suspend fun getLocalEpisode(episodeId: String): OperationResult<EpisodeModel?>


    suspend fun getAllLocalEpisodes(
        state: EpisodeModel.DownloadState?,
        mediaType: EpisodeModel.MediaType?
    ): OperationResult<List<EpisodeModel>>


    suspend fun getCategories(
        mediaType: String?,
        featured: Boolean?
    ): OperationResult<List<PodcastCategory>?>

    suspend fun deleteEpisode(episodeId: String): OperationResult<Boolean>

    /**
     * These four actions, and savePlayBackEpisode, return a nullable OperationResult, so a null
     * result is a separate outcome from a failure.
     */
    suspend fun disLikeEpisode(episodeId: String): OperationResult<Boolean>?

    suspend fun likeEpisode(episodeId: String): OperationResult<Boolean>?

    suspend fun markAsPlayedEpisode(episodeId: String): OperationResult<Boolean>?

    suspend fun markAsUnPlayedEpisode(episodeId: String): OperationResult<Boolean>?

    suspend fun getNextAndPreviousEpisode(
        before: String?,
        after: String?,
        categoryId: Int
    ): OperationResult<EpisodesResponse?>

    suspend fun savePlayBackEpisode(
        episodeId: String,
        savePlayBackRequest: SavePlayBackRequest
    ): OperationResult<Unit>?

    suspend fun getEpisodeBonusContentTags(episodeId: String): OperationResult<EpisodeBonusContentTagsResponse?>

    /**
     * page has no default, while tags defaults to null.
     */
    suspend fun getBonusContents(
        episodeId: String,
        page: Int,
        tags: List<String>? = null
    ): OperationResult<BonusContentResponse>
}
