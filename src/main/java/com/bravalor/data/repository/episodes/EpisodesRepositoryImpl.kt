/*
 * Serves episode data by routing each call to a remote API source or a local episode store, and
 * reads the signed-in user's token or profile from a third source before doing so. Remote calls
 * attach the auth token, and local reads and writes that depend on the user are keyed by the
 * stored profile's id as a string. When the token is absent, calls either send an empty token or
 * return null without contacting the remote source. Calls that need the profile return an
 * OperationResult.Error when no user is stored, so callers see a failed result rather than null.
 */
package com.bravalor.data.repository.episodes

import com.bravalor.data.base.OperationResult
import com.bravalor.data.datasource.authentication.local.LocalDataSource
import com.bravalor.data.datasource.episodes.local.EpisodesLocalDataSource
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.data.datasource.episodes.remote.EpisodesRemoteDataSource
import com.bravalor.network.entities.BonusContentResponse
import com.bravalor.network.entities.Episode
import com.bravalor.network.entities.EpisodeBonusContentTagsResponse
import com.bravalor.network.entities.EpisodesResponse
import com.bravalor.network.entities.MediaResponse
import com.bravalor.network.entities.PodcastCategory
import com.bravalor.network.entities.SavePlayBackRequest

import javax.inject.Inject

import okhttp3.ResponseBody

/**
 * The token and the profile are fetched again on every call, because no field in this class holds
 * them.
 */
class EpisodesRepositoryImpl @Inject constructor(
    private val remoteDataSource: EpisodesRemoteDataSource,
    private val localDataSource: EpisodesLocalDataSource,
    private val localUserDataSource: LocalDataSource
): EpisodesRepository {
    override suspend fun getEpisodes(
        page: Int,
        perPage: Int,
        category: String?,
        season: String?,
        mediaType: String?,
        featured: Boolean?,
        query: String?,
        sortDirection: String?,
        sortBy: String?
    ): OperationResult<EpisodesResponse> {
        val token = localUserDataSource.getAuthToken()
        // Unlike the like and played calls, a missing token does not stop this request: it goes
        // out with an empty token.
        return remoteDataSource.getEpisodes(page = page, perPage = perPage,category = category, mediaType = mediaType, featured = featured, query = query, token = token ?: "", sortDirection = sortDirection, sortBy = sortBy, season = season)
    }

    /**
     * A null state or mediaType is passed straight through, and the local source decides whether
     * it means no filter.
     */
    override suspend fun getAllLocalEpisodes(state: EpisodeModel.DownloadState?, mediaType: EpisodeModel.MediaType?) : OperationResult<List<EpisodeModel>> {
        // If no user is stored, this returns before the local source is called. For example, a
        // profile with id 42 scopes the query to "42".
        val profile = localUserDataSource.retrieveUser() ?: return OperationResult.Error(Exception("local user not available"))
        return localDataSource.getAllEpisodes(state = state, mediaType = mediaType, userId = profile.id.toString())
    }

    /**
     * Counts only episodes stored for the current user and the given media type, and fails with
     * Error when no profile is stored.
     */
    override suspend fun getLocalEpisodesCount(mediaType: EpisodeModel.MediaType) : OperationResult<Int> {
        val profile = localUserDataSource.retrieveUser() ?: return OperationResult.Error(Exception("local user not available"))
        return localDataSource.getEpisodesCount(mediaType = mediaType, profile.id.toString())
    }

    override suspend fun getEpisode(episodeId: String): OperationResult<Episode> {
        val token = localUserDataSource.getAuthToken()
        return remoteDataSource.getEpisode(episodeId, token = token ?: "")
    }

    /**
     * This lookup passes only the episode id, unlike saveEpisode, which also passes the user id.
     */
    override suspend fun getLocalEpisode(episodeId: String): OperationResult<EpisodeModel?> {
        return  localDataSource.getEpisode(episodeId = episodeId)
    }

    /**
     * The stored copy is tied to the current user's id, so getAllLocalEpisodes and
     * getLocalEpisodesCount only find it for that same user.
     */
    override suspend fun saveEpisode(episode: EpisodeModel): OperationResult<EpisodeModel> {
        val profile = localUserDataSource.retrieveUser() ?: return OperationResult.Error(Exception("local user not available"))
        return localDataSource.saveEpisode(episode, profile.id.toString())
    }

    /**
     * Deletion is by episode id alone, with no user check in this class.
     */
    override suspend fun deleteEpisode(episodeId: String): OperationResult<Boolean> {
        return localDataSource.deleteEpisode(episodeId = episodeId)
    }

    /**
     * Categories are requested without any token.
     */
    override suspend fun getCategories(mediaType: String?, featured: Boolean?): OperationResult<List<PodcastCategory>?> {
        return remoteDataSource.getCategories(mediaType = mediaType, featured = featured)
    }

    /**
     * A null return means the request was never sent because no token was stored. This is
     * different from an OperationResult that reports a failed request.
     */
    override suspend fun likeEpisode(episodeId: String): OperationResult<Boolean>? {
        val token = localUserDataSource.getAuthToken() ?: return null
        return remoteDataSource.likeEpisode(episodeId, token)
    }

    override suspend fun disLikeEpisode(episodeId: String): OperationResult<Boolean>? {
        val token = localUserDataSource.getAuthToken() ?: return null
        return remoteDataSource.disLikeEpisode(episodeId, token)
    }

    /**
     * Like the like and dislike calls, marking as played or unplayed needs a stored token and
     * returns null without one.
     */
    override suspend fun markAsPlayedEpisode(episodeId: String): OperationResult<Boolean>? {
        val token = localUserDataSource.getAuthToken() ?: return null
        return remoteDataSource.markAsPlayedEpisode(episodeId, token)
    }

    override suspend fun markAsUnPlayedEpisode(episodeId: String): OperationResult<Boolean>? {
        val token = localUserDataSource.getAuthToken() ?: return null
        return remoteDataSource.markAsUnPlayedEpisode(episodeId, token)
    }

    override suspend fun getBonusContents(
        episodeId: String,
        page: Int,
        tags: List<String>?
    ): OperationResult<BonusContentResponse> {
        val token = localUserDataSource.getAuthToken()
        return remoteDataSource.getBonusContents(episodeId = episodeId, page = page, token = token ?: "", tags)
    }

    /**
     * The token falls back to an empty string, so the tag request is still sent when no user is
     * signed in.
     */
    override suspend fun getEpisodeBonusContentTags(episodeId: String): OperationResult<EpisodeBonusContentTagsResponse?> {
        val token = localUserDataSource.getAuthToken()
        return remoteDataSource.getEpisodeBonusContentTags(token = token ?: "", episodeId)
    }

    /**
     * The result is nullable at two levels. The outer null means no token was stored, and a null
     * inside the OperationResult comes from the remote source.
     */
    override suspend fun getEpisodeMedia(episodeId: String): OperationResult<MediaResponse?>? {
        val token = localUserDataSource.getAuthToken() ?: return null
        return remoteDataSource.getEpisodeMedia(episodeId, token)
    }

    /**
     * Both raw downloads take a full URL and attach no token from this class.
     */
    override suspend fun getRawHlsVideoFile(url: String): OperationResult<ResponseBody> {
        return remoteDataSource.getRawHlsVideoFile(url)
    }

    override suspend fun getRawEpisodeFile(url: String): OperationResult<ResponseBody> {
        return remoteDataSource.getRawEpisodeFile(url)
    }

    /**
     * before and after are passed through as given with the category id, and the token falls back
     * to an empty string.
     */
    override suspend fun getNextAndPreviousEpisode(before: String?, after: String?, categoryId: Int): OperationResult<EpisodesResponse?> {
        val token = localUserDataSource.getAuthToken()
        return remoteDataSource.getNextAndPreviousEpisode(
            before = before,
            after = after,
            categoryId = categoryId,
            token = token ?: ""
        )
    }

    /**
     * Saving the playback position needs a token and returns null without one.
     */
    override suspend fun savePlayBackEpisode(
        episodeId: String,
        savePlayBackRequest: SavePlayBackRequest
    ): OperationResult<Unit>? {
        val token = localUserDataSource.getAuthToken() ?: return null
        return remoteDataSource.savePlayBackEpisode(episodeId, savePlayBackRequest, token)
    }

    /**
     * This returns a bare Episode instead of an OperationResult. A null from a missing token looks
     * the same as a null passed through from the remote source.
     */
    override suspend fun refreshMediaUrl(episodeId: String): Episode? {
        val token = localUserDataSource.getAuthToken() ?: return null
        return remoteDataSource.refreshMediaUrl(episodeId, token)

    }
}
