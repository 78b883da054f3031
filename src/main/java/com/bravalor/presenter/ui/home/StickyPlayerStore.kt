/*
 * Stores the sticky player's last item and last signed-in user as JSON strings in a Preferences
 * DataStore, and rebuilds the last-played episode from the backend. saveItem writes the logged
 * user before the item, while clearData removes only the item. restore works only when the audio
 * handler reports no playback. It reads the last played episode id from the current user profile,
 * then fetches that episode remotely. Failures along that path end in null rather than an
 * exception.
 */
package com.bravalor.presenter.ui.home

import android.content.Context
import android.net.Uri
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.data.datasource.episodes.models.SeasonModel
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.edit
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.bravalor.data.base.OperationResult
import com.bravalor.domain.authentication.FetchCurrentUserUseCase
import com.bravalor.domain.authentication.RetrieveLoggedUserFlowUseCase
import com.bravalor.domain.episodes.GetEpisodeUseCase
import com.bravalor.network.entities.UserProfile
import com.bravalor.presenter.service.audio.AudioServiceHandler
import com.bravalor.presenter.utils.ResultTransformation
import com.bravalor.presenter.utils.loggerError
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

private const val TAG = "StickyPlayerStore"
/**
 * The methods below spell these key names out as literals, so each literal must stay equal to its
 * constant.
 */
const val LAST_ITEM_KEY = "last.item.key"
const val LAST_SAVED_USER_KEY = "last.saved.user.key"
/**
 * The delegate gives one DataStore per process for this file name, and every method reads and
 * writes through it.
 */
val Context.stickyPlayerStore: DataStore<Preferences> by preferencesDataStore(name = "sticky.player.store")


/**
 * The season name becomes the subtitle, and the artwork URI is kept as its string form.
 */
fun EpisodeModel.toStickyPlayerItem() : StickyPlayerItem {
    return StickyPlayerItem(
        id = id,
        title = this.name,
        subTitle = this.season.name,
        url = this.url,
        lqUrl = this.lqUrl,
        progress = this.progress,
        duration = this.durationMs,
        artworkUri = this.artworkUri.toString()
    )
}


/**
 * Builds a SeasonModel that holds only the stored subtitle as its name, and parses the artwork
 * string back into a Uri.
 */
fun StickyPlayerItem.toEpisodeModel() : EpisodeModel {
    return EpisodeModel(
        id = this.id,
        name = this.title,
        durationMs = this.duration,
        artworkUri = Uri.parse(this.artworkUri),
        season = SeasonModel(name = this.subTitle),
        progress = this.progress,
        lqUrl = this.lqUrl,
        url = this.url
    )
}

class StickyPlayerStore @Inject constructor(
    @ApplicationContext private val context: Context,
    private val getEpisodeUseCase: GetEpisodeUseCase,
    private val fetchCurrentUserUseCase: FetchCurrentUserUseCase,
    private val retrieveLoggedUserFlowUseCase: RetrieveLoggedUserFlowUseCase,
    private val audioServiceHandler: AudioServiceHandler
) : IStickyPlayerStore {

    /**
     * Shared default Gson, used to write the item and to read both stored entries.
     */
    val gson: Gson = GsonBuilder().create()

    override suspend fun clearData() {
        // Only the item key goes, so fetchLastSavedUser still returns the user after a clear.
        context.stickyPlayerStore.edit { preferences ->
            preferences.remove(stringPreferencesKey("last.item.key"))
        }
    }

    override suspend fun saveItem(item: StickyPlayerItem) {
        // Refreshes the saved user first. With no logged user, the previous user entry is left as
        // it was.
        fetchLoggedUser()?.let {
            saveUser(it)
        }
        context.stickyPlayerStore.edit { preferences ->
            val itemJsonString: String
            // A serialization failure is only logged, so the edit writes nothing and any previous
            // item remains.
            try {
                itemJsonString = gson.toJson(item)
                preferences[stringPreferencesKey("last.item.key")] = itemJsonString
            } catch (e: Exception) {
                loggerError("StickyPlayerStore", "Error message ${e.message}")
            }
        }
    }

    override suspend fun fetchLocalItem(): StickyPlayerItem? {
        // Reads one snapshot of the preferences, and a missing or unparsable entry yields null.
        return getStickyPlayerItemFromJson(context.stickyPlayerStore.data.first())
    }

    override suspend fun restore(): EpisodeModel? {
        // While playback is active this returns null without a network call. For example, a last
        // played id of 42 leads to a remote fetch of episode "42", and a profile without an id
        // yields null.
        return if (isAudioPlayerIsPause()) {
            withContext(Dispatchers.IO) {
                val lastPlayedEpisodeId =
                    fetchLastPlayedAudioEpisodeId() ?: return@withContext null
                return@withContext fetchLastRemoteEpisode(lastPlayedEpisodeId)
            }
        } else {
            null
        }
    }

    override suspend fun saveUser(userProfile: UserProfile) {
        context.stickyPlayerStore.edit { preferences ->
            val itemJsonString = Gson().toJson(userProfile)
            preferences[stringPreferencesKey("last.saved.user.key")] = itemJsonString
        }
    }

    override suspend fun fetchLastSavedUser(): UserProfile? {
        return getUserProfileFromJson(context.stickyPlayerStore.data.first())
    }


    override suspend fun fetchLoggedUser(): UserProfile? {
        return withContext(Dispatchers.IO) {
            // Takes only the first value the logged-user flow emits, suspending until it emits
            // once.
            retrieveLoggedUserFlowUseCase.invoke().first()
        }
    }

    override suspend fun fetchLastRemoteEpisode(lastPlayedEpisodeId: Int): EpisodeModel? {
        return withContext(Dispatchers.IO) {
            // The async block is awaited at once, so the request runs sequentially on the IO
            // dispatcher.
            val result = async {
                getEpisodeUseCase.invoke(lastPlayedEpisodeId.toString(), remote = true)
            }.await()
            // An error's message is kept in the transformation, but only data is returned, so
            // callers see any failure as null.
            val transformation: ResultTransformation<EpisodeModel> = when (result) {
                is OperationResult.Success -> ResultTransformation(result.data, false)
                is OperationResult.Error -> ResultTransformation(
                    null,
                    true,
                    result.exception?.message ?: "Unknown error"
                )
            }
            transformation.data
        }
    }

    private fun getStickyPlayerItemFromJson(preferences: Preferences): StickyPlayerItem? = try {
        val itemJsonString = preferences[stringPreferencesKey("last.item.key")]
        // An absent key gives a null string, for which Gson returns null. Malformed JSON throws
        // and is caught below.
        gson.fromJson(itemJsonString, StickyPlayerItem::class.java)
    } catch (_: Exception) {
        null
    }

    private fun getUserProfileFromJson(preferences: Preferences): UserProfile? = try {
        val userJsonString = preferences[stringPreferencesKey("last.saved.user.key")]
        gson.fromJson(userJsonString, UserProfile::class.java)
    } catch (_: Exception) {
        null
    }

    override suspend fun fetchLastPlayedAudioEpisodeId(): Int? {
        return withContext(Dispatchers.IO) {
            // The last played id comes from the fetched profile, not from the DataStore.
            val whoAmiResult = async {
                fetchCurrentUserUseCase.invoke()
            }.await()
            val transformation: ResultTransformation<UserProfile> = when (whoAmiResult) {
                is OperationResult.Success -> ResultTransformation(whoAmiResult.data, false)
                is OperationResult.Error -> ResultTransformation(
                    null,
                    true,
                    whoAmiResult.exception?.message ?: "Unknown error"
                )
            }
            val lastPlayedEpisode = transformation.data
            // Null both when the request fails and when the profile has no last played id.
            lastPlayedEpisode?.lastPlayedAudioEpisodeId
        }
    }

    suspend fun isAudioPlayerIsPause(): Boolean {
        // True for any state in which the handler does not report playing.
        return withContext(Dispatchers.Main) {
            !audioServiceHandler.isPlaying()
        }
    }
}
