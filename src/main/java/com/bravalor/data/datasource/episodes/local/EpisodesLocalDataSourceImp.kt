/*
 * Stores episode records in a Couchbase Lite database through the CouchbaseDatabase wrapper,
 * converting between EpisodeModel and EpisodeLocalModel at the boundary. Writes wrap the local
 * model in a CouchbaseDocument keyed by episode id. Reads rebuild that wrapper from each document
 * by a JSON round trip through the wrapper's Gson. The list and count methods load every document
 * and filter in memory by user, download state and media type, so their cost grows with the whole
 * database. Each public method catches exceptions and returns them as OperationResult.Error.
 */
package com.bravalor.data.datasource.episodes.local

import com.couchbase.lite.DataSource
import com.couchbase.lite.Document
import com.couchbase.lite.From
import com.couchbase.lite.QueryBuilder
import com.couchbase.lite.ResultSet
import com.couchbase.lite.SelectResult
import com.google.gson.reflect.TypeToken
import com.lanlenor.couchbasewrapper.database.CouchbaseDatabase
import com.lanlenor.couchbasewrapper.database.CouchbaseDocument
import com.bravalor.data.base.OperationResult
import com.bravalor.data.datasource.episodes.models.EpisodeLocalModel
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.data.datasource.episodes.models.toEpisodeLocalModel
import com.bravalor.data.datasource.episodes.models.toEpisodeModel

import javax.inject.Inject

class EpisodesLocalDataSourceImp @Inject constructor(
    private val database: CouchbaseDatabase
) : EpisodesLocalDataSource {
    /**
     * Keeps an episode only when it belongs to userId. A null state or mediaType compares the
     * stored field with itself, so that filter matches any value. For example, with state null and
     * mediaType set, the user's episodes in every download state are kept if their stored
     * mediaType equals mediaType.type.
     */
    private fun filterEpisodes(
        state: EpisodeModel.DownloadState?,
        mediaType: EpisodeModel.MediaType?,
        userId: String,
        episode: EpisodeLocalModel
    ): Boolean = (episode.userId == userId
        && episode.downloadState == (state?.name ?: episode.downloadState)
        && episode.mediaType == (mediaType?.type ?: episode.mediaType))

    // Reads a single stored document and maps it back through Gson; null when no document exists.
    private fun fetchEpisode(episodeId: String): EpisodeLocalModel? {
        val document: Document? = database.database.getDocument(episodeId)
        return document?.let {
            // The anonymous TypeToken subclass keeps the generic argument at runtime, so Gson
            // builds attributes as an EpisodeLocalModel rather than a plain map.
            val type = object : TypeToken<CouchbaseDocument<EpisodeLocalModel>>() {}.type
            val couchbaseDocument: CouchbaseDocument<EpisodeLocalModel> =
                database.gson.fromJson(database.gson.toJson(it.toMap()), type)
            couchbaseDocument.attributes
        }
    }

    // Runs a select-all query in a batch and maps every row stored under the database name.
    private fun fetchAllEpisodes(): List<EpisodeLocalModel> {
        val query: From = QueryBuilder.select(SelectResult.all())
            .from(DataSource.database(database.database))
        val results = mutableListOf<EpisodeLocalModel>()
        database.database.inBatch {
            val resultSet: ResultSet = query.execute()
            for (result in resultSet) {
                // SelectResult.all() nests each row's properties under the data source's name,
                // which here is the database name, and rows without that key are skipped.
                val value = result.toMap()[database.databaseName] ?: continue
                val type = object : TypeToken<CouchbaseDocument<EpisodeLocalModel>>() {}.type
                val couchbaseDocument: CouchbaseDocument<EpisodeLocalModel> =
                    database.gson.fromJson(database.gson.toJson(value), type)
                results.add(couchbaseDocument.attributes)
            }
        }
        return results
    }


    /**
     * A missing document yields Success(null), not Error; only an exception thrown while reading
     * or mapping becomes Error.
     */
    override suspend fun getEpisode(episodeId: String): OperationResult<EpisodeModel?> {
        return try {
            val episode = fetchEpisode(episodeId)
            OperationResult.Success(episode?.toEpisodeModel())
        } catch (e: Exception) {
            OperationResult.Error(e)
        }
    }


    override suspend fun getAllEpisodes(
        state: EpisodeModel.DownloadState?,
        mediaType: EpisodeModel.MediaType?,
        userId: String
    ): OperationResult<List<EpisodeModel>> {
        return try {
            val episodes =
                fetchAllEpisodes().filter { filterEpisodes(state, mediaType, userId, it) }
                    .map { it.toEpisodeModel() }

            OperationResult.Success(episodes)
        } catch (e: Exception) {
            OperationResult.Error(e)
        }
    }


    /**
     * Counts only the user's episodes in the Finished state, and a null mediaType counts every
     * media type.
     */
    override suspend fun getEpisodesCount(
        mediaType: EpisodeModel.MediaType?,
        userId: String
    ): OperationResult<Int> {
        return try {
            val episodes = fetchAllEpisodes()
                .filter {
                    filterEpisodes(
                        EpisodeModel.DownloadState.Finished,
                        mediaType,
                        userId,
                        it
                    )
                }
            OperationResult.Success(episodes.size)
        } catch (e: Exception) {
            OperationResult.Error(e)
        }
    }

    /**
     * The user id is stored inside the local model, and filterEpisodes later matches on it; the
     * document id is episode.id. The method returns the input episode, not a read-back of what was
     * stored.
     */
    override suspend fun saveEpisode(
        episode: EpisodeModel,
        userId: String
    ): OperationResult<EpisodeModel> {
        return try {
            val localEpisode = episode.toEpisodeLocalModel(userId)
            database.save(CouchbaseDocument(episode.id, localEpisode))

            OperationResult.Success(episode)
        } catch (e: Exception) {
            OperationResult.Error(e)
        }
    }

    /**
     * Re-reads the id after deleting to confirm the result: Success(true) when no document
     * remains, Success(false) when one is still found. An exception from the delete or the read
     * becomes Error.
     */
    override suspend fun deleteEpisode(episodeId: String): OperationResult<Boolean> {
        return try {
            database.delete(episodeId)
            val item = fetchEpisode(episodeId)
            OperationResult.Success(item == null)
        } catch (e: Exception) {
            OperationResult.Error(e)
        }
    }
}
