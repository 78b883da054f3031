/*
 * Keeps the signed-in user profile, a sort-order flag, and several sort, order, audio and
 * cast-hint preferences in a Preferences DataStore reached through context.dataStore. Each write
 * method runs one edit transaction on a single key. One-shot reads take the first snapshot of
 * dataStore.data, while the Flow properties map every later snapshot to the value of one key. The
 * profile is stored as a string and read back through Gson, and deleteUser clears it together with
 * the preference keys in one edit. saveDeviceData stores nothing and only fills fields on
 * DeviceTest.
 */
package com.bravalor.data.datasource.authentication.local

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import com.google.gson.Gson
import com.bravalor.network.entities.UserProfile
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class LocalDataSourceImpl @Inject constructor(val context: Context) : LocalDataSource {

    /**
     * Key names for the stored entries. Each save method and its matching read or Flow must use
     * the same name and key type, or the value is not found.
     */
    companion object {
        const val DATA_STORE_NAME: String = "SWORD_AND_SCALE"
        const val USER_PROFILE: String = "user_profile"
        const val ORDER: String = "order"
        const val SORT_BY_COMMENTS_PREFERENCE: String = "sort_by_comment_preference"
        const val PODCAST_AUDIO_QUALITY: String = "podcast_audio_quality"
        const val WATCH_SORT_BY: String = "watch_sort_by"
        const val WATCH_ORDER_BY: String = "watch_order_by"
        const val LISTEN_SORT_BY: String = "listen_sort_by"
        const val LISTEN_ORDER_BY: String = "listen_order_by"
        const val CAST_BUTTON_SEEN: String = "cast_button_seen"
    }

    /**
     * Stores the result of the profile's toString() under USER_PROFILE. The readers parse that
     * string with Gson into UserProfile, so they only return a profile when the text is in a form
     * Gson can read.
     */
    override suspend fun saveUser(userProfile: UserProfile) {
        context.dataStore.edit { preferences ->
            preferences[stringPreferencesKey(USER_PROFILE)] = userProfile.toString()
        }
    }

    override suspend fun retrieveUser(): UserProfile? {
        // first() suspends until the current snapshot is available and then stops collecting, so
        // this returns one value and does not follow later changes.
        val preferences = context.dataStore.data.first()
        return getCurrentUserFromJson(preferences)
    }

    /**
     * Each access builds a new Flow. It emits a parsed profile, or null, for every snapshot
     * DataStore emits, including the ones after saveUser or deleteUser.
     */
    override val currentUserFlow: Flow<UserProfile?> get() =
        context.dataStore.data.map { preferences ->
            getCurrentUserFromJson(preferences)
        }

    override suspend fun deleteUser() {
        // All removals run in one edit, so collectors see the profile and the preferences
        // disappear together. Removing a key that is absent has no effect.
        context.dataStore.edit { preferences ->
            preferences.remove(stringPreferencesKey(USER_PROFILE))
            preferences.remove(stringPreferencesKey(ORDER))
            preferences.remove(stringPreferencesKey(SORT_BY_COMMENTS_PREFERENCE))
            preferences.remove(stringPreferencesKey(PODCAST_AUDIO_QUALITY))
            preferences.remove(stringPreferencesKey(WATCH_SORT_BY))
            preferences.remove(stringPreferencesKey(WATCH_ORDER_BY))
            preferences.remove(stringPreferencesKey(LISTEN_SORT_BY))
            preferences.remove(stringPreferencesKey(LISTEN_ORDER_BY))
            preferences.remove(booleanPreferencesKey(CAST_BUTTON_SEEN))

        }
    }

    override suspend fun saveOrder(order: Boolean) {
        context.dataStore.edit { preferences ->
            preferences[booleanPreferencesKey(ORDER)] = order
        }
    }

    override suspend fun retrieveOrder(): Boolean? {
        // There are three outcomes: the stored flag; null when nothing was saved or the key was
        // cleared; and true when reading the store throws.
        return try {
            val preferences = context.dataStore.data.first()
            preferences[booleanPreferencesKey(ORDER)]
        } catch (exception: Exception) {
            true
        }
    }

    override suspend fun saveDeviceData() {
        val telephonyManager =
            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // orEmpty() turns a null identifier or version into an empty string.
        DeviceTest.deviceIdentifier = context.uniqueID.orEmpty()
        DeviceTest.appVersion = context.appVersion.orEmpty()
        DeviceTest.deviceOS = "ANDROID"
        DeviceTest.deviceOSVersion = "${Build.VERSION.SDK_INT}"
        DeviceTest.deviceModel = Build.MODEL
        // The carrier name comes from the TelephonyManager obtained above. The Wi-Fi flag is
        // stored as the text of the Boolean, "true" or "false".
        DeviceTest.deviceCarrier = telephonyManager.networkOperatorName
        DeviceTest.deviceWifi = "${context.isWifiEnabled()}"
    }

    override suspend fun getAuthToken(): String? {
        return try {
            val preferences = context.dataStore.data.first()
            val json = preferences[stringPreferencesKey(USER_PROFILE)]
            // When no string is stored, Gson returns null, so the token is null. Text that cannot
            // be parsed throws and is caught below, which also gives null.
            val userProfile = Gson().fromJson(json, UserProfile::class.java)
            userProfile?.token
        } catch (exception: Exception) {
            null
        }
    }

    /**
     * Shared by retrieveUser and currentUserFlow, so both treat a missing or unparsable profile
     * the same way, as null.
     */
    private fun getCurrentUserFromJson(preferences: Preferences) =
        try {
            val json = preferences[stringPreferencesKey(USER_PROFILE)]
            Gson().fromJson(json, UserProfile::class.java)
        } catch (exception: Exception) {
            null
        }

    override suspend fun saveCastButtonSeen(seen: Boolean) {
        context.dataStore.edit { preferences ->
            preferences[booleanPreferencesKey(CAST_BUTTON_SEEN)] = seen
        }
    }

    override suspend fun saveUserPreferenceCommentsSortBy(sortBySlug: String) {
        context.dataStore.edit { preferences ->
            preferences[stringPreferencesKey(SORT_BY_COMMENTS_PREFERENCE)] = sortBySlug
        }
    }

    override suspend fun savePreferencesAudioQuality(audioQuality: String) {
        context.dataStore.edit { preferences ->
            preferences[stringPreferencesKey(PODCAST_AUDIO_QUALITY)] = audioQuality
        }
    }

    override suspend fun saveUserPreferenceWatchSortBy(sortBy: String) {
        context.dataStore.edit { preferences ->
            preferences[stringPreferencesKey(WATCH_SORT_BY)] = sortBy
        }
    }

    override suspend fun saveUserPreferenceWatchOrderBy(orderBy: String) {
        context.dataStore.edit { preferences ->
            preferences[stringPreferencesKey(WATCH_ORDER_BY)] = orderBy
        }    }

    override suspend fun saveUserPreferenceListenSortBy(sortBy: String) {
        context.dataStore.edit { preferences ->
            preferences[stringPreferencesKey(LISTEN_SORT_BY)] = sortBy
        }    }

    override suspend fun saveUserPreferenceListenOrderBy(orderBy: String) {
        context.dataStore.edit { preferences ->
            preferences[stringPreferencesKey(LISTEN_ORDER_BY)] = orderBy
        }
    }

    /**
     * This Flow and the ones below each emit the raw stored value for one key, or null while it is
     * unset, on every DataStore change. They apply no default or validation.
     */
    override val retrieveCastButtonSeen get() =
        context.dataStore.data.map { preferences ->
            preferences[booleanPreferencesKey(CAST_BUTTON_SEEN)]
        }

    override val retrievePreferenceSortBy get() =
        context.dataStore.data.map { preferences ->
            preferences[stringPreferencesKey(SORT_BY_COMMENTS_PREFERENCE)]
        }

    override val retrievePreferencesAudioQuality get() =
        context.dataStore.data.map { preferences ->
            preferences[stringPreferencesKey(PODCAST_AUDIO_QUALITY)]
        }

    override val retrievePreferencesWatchOrderBy get() =
        context.dataStore.data.map { preferences ->
            preferences[stringPreferencesKey(WATCH_ORDER_BY)]
        }

    override val retrievePreferencesWatchSortBy get() =
        context.dataStore.data.map { preferences ->
            preferences[stringPreferencesKey(WATCH_SORT_BY)]
        }

    override val retrievePreferencesListenOrderBy get() =
        context.dataStore.data.map { preferences ->
            preferences[stringPreferencesKey(LISTEN_ORDER_BY)]
        }

    override val retrievePreferencesListenSortBy get() =
        context.dataStore.data.map { preferences ->
            preferences[stringPreferencesKey(LISTEN_SORT_BY)]
        }
}
