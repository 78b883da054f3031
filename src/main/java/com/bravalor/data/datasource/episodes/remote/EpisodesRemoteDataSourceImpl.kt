/*
 * Implements the episode data source over three APIs: the main API for episode, category, bonus
 * content, like and playback calls, and two separate APIs that fetch raw file bodies by URL. Most
 * methods follow one shape: make the request, wrap an acceptable response in
 * OperationResult.Success, hand a failed response to handleResponseWithAuthException to build the
 * error, and catch any thrown Exception as Error. Some bodies arrive as JSON and are converted
 * with a new Gson instance on each call. refreshMediaUrl departs from this pattern: it runs a
 * blocking call and yields null on any failure.
 */
package com.bravalor.data.datasource.episodes.remote

import android.util.Log
import com.google.gson.Gson
import com.bravalor.data.base.OperationResult
import com.bravalor.network.api.BravaLorApi
import com.bravalor.network.api.episodes.DownloadEpisodesApi
import com.bravalor.network.api.episodes.VideoMediaApi
import com.bravalor.network.entities.BonusContentResponse
import com.bravalor.network.entities.CategoriesResponse
import com.bravalor.network.entities.Episode
import com.bravalor.network.entities.EpisodeBonusContentTagsResponse
import com.bravalor.network.entities.EpisodesResponse
import com.bravalor.network.entities.MediaResponse
import com.bravalor.network.entities.PodcastCategory
import com.bravalor.network.entities.SavePlayBackRequest
import com.bravalor.network.exceptions.handleResponseWithAuthException
import javax.inject.Inject
import okhttp3.ResponseBody

private const val TAG = "EpisodeRemoteDataSource"

/**
 * All three APIs are injected. The two file APIs are used only by the raw-file methods, and every
 * other call goes through api.
 */
class EpisodesRemoteDataSourceImpl @Inject constructor(
    private val api: BravaLorApi,
    private val videoMediaApi: VideoMediaApi,
    private val downloadEpisodesApi: DownloadEpisodesApi
) : EpisodesRemoteDataSource {

    override suspend fun getEpisodes(
        page: Int,
        perPage: Int,
        category: String?,
        season: String?,
        mediaType: String?,
        query: String?,
        featured: Boolean?,
        sortDirection: String?,
        sortBy: String?,
        token: String
    ): OperationResult<EpisodesResponse> {
        return try {

            val response = api.getEpisodes(
                token = token,
                page = page, perPage = perPage,
                category = category,
                season = season,
                mediaType = mediaType,
                featured = featured,
                query = query,
                sortDirection = sortDirection,
                sortBy = sortBy
            )
            // Success needs both a 2xx status and a non-null body. A 2xx with an empty body is
            // therefore reported through handleResponseWithAuthException, like a failed request.
            if (response.isSuccessful && response.body() != null) {
                OperationResult.Success(response.body()!!)
            } else {
                OperationResult.Error(response.handleResponseWithAuthException())
            }
        } catch (exception: Exception) {
            // Any Exception thrown by the request or by the checks above becomes an Error result
            // instead of propagating to the caller.
            OperationResult.Error(exception)
        }
    }

    override suspend fun getEpisode(episodeId: String, token: String): OperationResult<Episode> {
        return try {
            val response = api.getEpisode(pageSlug = episodeId, token = token)
            if (response.isSuccessful && response.body() != null) {
                // The body is a JSON tree. Only its data object is converted to an Episode, and
                // the outer wrapper is discarded.
                val data = response.body()?.getAsJsonObject("data")
                val episode = Gson().fromJson(data.toString(), Episode::class.java)
                Log.d("TOKEN", "Episode URL: ${episode.links?.mediaUrl}")
                return OperationResult.Success(episode)
            } else {
                OperationResult.Error(response.handleResponseWithAuthException())
            }
        } catch (exception: Exception) {
            OperationResult.Error(exception)
        }
    }

    override suspend fun getCategories(
        mediaType: String?,
        featured: Boolean?
    ): OperationResult<List<PodcastCategory>?> {
        return try {
            val response = api.getCategories(
                mediaType = mediaType, featured = featured
            )
            if (response.isSuccessful && response.body() != null) {
                // The body is cast to CategoriesResponse, and only its data list is returned to
                // the caller.
                OperationResult.Success((response.body() as CategoriesResponse).data)
            } else {
                OperationResult.Error(response.handleResponseWithAuthException())
            }
        } catch (exception: Exception) {
            OperationResult.Error(exception)
        }
    }

    override suspend fun likeEpisode(
        episodeId: String,
        token: String
    ): OperationResult<Boolean> {
        return try {
            val response = api.likeEpisode(token = token, episodeId = episodeId)
            if (response.isSuccessful && response.body() != null) {
                // The Boolean reflects the exact status: 200 or 201 gives true. Any other 2xx that
                // carries a body, such as 202, gives Success(false).
                OperationResult.Success(response.code() == 201 || response.code() == 200)
            } else {
                OperationResult.Error(response.handleResponseWithAuthException())
            }
        } catch (exception: Exception) {
            OperationResult.Error(exception)
        }
    }

    override suspend fun disLikeEpisode(
        episodeId: String,
        token: String
    ): OperationResult<Boolean> {
        return try {
            val response = api.disLikeEpisode(token = token, episodeId = episodeId)
            if (response.isSuccessful && response.body() != null) {
                // Uses the same 200-or-201 rule as likeEpisode.
                OperationResult.Success(
                    response.code() == 201 || response.code() == 200
                )
            } else {
                OperationResult.Error(response.handleResponseWithAuthException())
            }
        } catch (exception: Exception) {
            OperationResult.Error(exception)
        }
    }

    override suspend fun markAsPlayedEpisode(
        episodeId: String,
        token: String
    ): OperationResult<Boolean> {
        return try {
            val response = api.markAsPlayedEpisode(token = token, episodeId = episodeId)
            if (response.isSuccessful && response.body() != null) {
                // Uses the same 200-or-201 rule as likeEpisode; markAsUnPlayedEpisode below uses
                // it too.
                OperationResult.Success(response.code() == 201 || response.code() == 200)//is Completed
            } else {
                OperationResult.Error(response.handleResponseWithAuthException())
            }
        } catch (exception: Exception) {
            OperationResult.Error(exception)
        }
    }

    override suspend fun markAsUnPlayedEpisode(
        episodeId: String,
        token: String
    ): OperationResult<Boolean> {
        return try {
            val response = api.markAsUnPlayedEpisode(token = token, episodeId = episodeId)
            if (response.isSuccessful && response.body() != null) {
                OperationResult.Success(response.code() == 201 || response.code() == 200)
            } else {
                OperationResult.Error(response.handleResponseWithAuthException())
            }
        } catch (exception: Exception) {
            OperationResult.Error(exception)
        }
    }


    override suspend fun getBonusContents(
        episodeId: String, page: Int, token: String, tags: List<String>?
    ): OperationResult<BonusContentResponse> {
        return try {

            // Tags are sent as one comma-separated value: ["a", "b"] becomes "a,b", and null tags
            // send null for the parameter.
            val bonusContentName = tags?.joinToString(separator = ",")

            val response = api.bonusContents(
                token = token, episodeId = episodeId, page = page, bonusContentName = bonusContentName
            )
            // Only the status is checked here. The body's string form is then parsed again by Gson
            // into BonusContentResponse.
            if (response.isSuccessful) {
                try {
                    val content = Gson().fromJson(
                        "${response.body()}", BonusContentResponse::class.java
                    )
                    OperationResult.Success(content)
                } catch (e: Exception) {
                    Log.e("EpisodeRemoteDataSource", "error " + e.message)
                    OperationResult.Error(e)
                }
            } else {
                OperationResult.Error(response.handleResponseWithAuthException())
            }
        } catch (exception: Exception) {
            OperationResult.Error(exception)
        }
    }

    override suspend fun getEpisodeBonusContentTags(
        token: String, episodeId: String
    ): OperationResult<EpisodeBonusContentTagsResponse?> {
        return try {
            val response = api.getEpisodeBonusContentTags(token = token, episodeId = episodeId)
            if (response.isSuccessful) {
                // Any 2xx counts as Success, so the value is null when the response has no body,
                // which the nullable result type allows.
                OperationResult.Success(response.body())
            } else {
                OperationResult.Error(response.handleResponseWithAuthException())
            }
        } catch (exception: Exception) {
            OperationResult.Error(exception)
        }
    }


    override suspend fun getEpisodeMedia(
        episodeId: String, token: String
    ): OperationResult<MediaResponse?> {
        return try {
            val response = api.getEpisodeMedia(token = token, episodeId = episodeId)
            // Uses the same parse-from-text approach as getBonusContents, producing a
            // MediaResponse instead.
            if (response.isSuccessful) {
                try {
                    val content = Gson().fromJson(
                        "${response.body()}", MediaResponse::class.java
                    )
                    OperationResult.Success(content)
                } catch (e: Exception) {
                    Log.e("EpisodeRemoteDataSource", "error " + e.message)
                    OperationResult.Error(e)
                }
            } else {
                OperationResult.Error(response.handleResponseWithAuthException())
            }
        } catch (exception: Exception) {
            OperationResult.Error(exception)
        }
    }

    override suspend fun getRawHlsVideoFile(
        url: String
    ): OperationResult<ResponseBody> {
        return try {
            // No status check is made here. The raw body is returned as it is, and only an
            // exception thrown by the call turns into an Error.
            val response = videoMediaApi.getRawHlsVideoFile(url = url)
            OperationResult.Success(response)
        } catch (exception: Exception) {
            OperationResult.Error(exception)
        }
    }

    override suspend fun getRawEpisodeFile(
        url: String
    ): OperationResult<ResponseBody> {
        return try {
            // Works like getRawHlsVideoFile but goes through the download API. The caller owns the
            // returned ResponseBody and must close it.
            val response = downloadEpisodesApi.getRawEpisodeFile(url = url)
            OperationResult.Success(response)
        } catch (exception: Exception) {
            OperationResult.Error(exception)
        }
    }

    override suspend fun getNextAndPreviousEpisode(
        before: String?, after: String?, categoryId: Int, token: String
    ): OperationResult<EpisodesResponse?> {
        return try {
            val response = api.getNextAndPreviousEpisode(
                token = token,
                categoryId = categoryId,
                before = before,
                after = after
            )
            // Follows the same rule as getEpisodes: a 2xx response without a body is not a
            // success.
            if (response.body() != null && response.isSuccessful) {
                OperationResult.Success(response.body())
            } else {
                OperationResult.Error(response.handleResponseWithAuthException())
            }
        } catch (exception: Exception) {
            OperationResult.Error(exception)
        }
    }

    override suspend fun savePlayBackEpisode(
        episodeId: String, savePlayBackRequest: SavePlayBackRequest, token: String
    ): OperationResult<Unit> {
        return try {
            val response = api.savePlayBackEpisode(
                token = token, episodeId = episodeId, request = savePlayBackRequest
            )
            // The response body is ignored, so any 2xx status counts as saved, even one with no
            // body.
            if (response.isSuccessful) {
                OperationResult.Success(Unit)
            } else {
                OperationResult.Error(response.handleResponseWithAuthException())
            }
        } catch (exception: Exception) {
            OperationResult.Error(exception)
        }
    }
    override fun refreshMediaUrl(
        episodeId: String, token: String
    ): Episode? {
        return try {
            // An empty id returns null without making any request.
            if (episodeId.isNotEmpty()) {
                // execute() runs the request synchronously on the calling thread, so this method
                // must not be called from the Android main thread.
                val response = api.refreshMediaUrl(episodeId = episodeId, token = token)
                    .execute()
                // The status is not checked. A failed response has no body, so data is null, its
                // string form is "null", and Gson returns null for that input.
                val data = response.body()?.getAsJsonObject("data")
                Gson().fromJson(data.toString(), Episode::class.java)
            } else {
                null
            }
        } catch (e: Exception) {
            // Any exception also yields null, so callers cannot tell a failed request from an
            // empty id or a missing episode.
            null
        }
    }
}
