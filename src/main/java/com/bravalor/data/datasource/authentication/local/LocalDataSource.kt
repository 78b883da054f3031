/*
 * Declares local storage for the signed-in user profile, the auth token, watch, listen and comment
 * sort or order choices, audio quality, a cast-button-seen flag and device data. One-shot reads
 * are suspend functions returning nullable values, while most preference reads are flows of
 * nullable values, so collectors must supply their own defaults.
 */
package com.bravalor.data.datasource.authentication.local

import com.bravalor.network.entities.UserProfile
import kotlinx.coroutines.flow.Flow

interface LocalDataSource {
    suspend fun saveUser(userProfile: UserProfile)
    suspend fun deleteUser()
    /**
     * Returns null when no profile is stored.
     */
    suspend fun retrieveUser(): UserProfile?
    /**
     * Like retrieveUser, this flow may emit null, so collectors must handle having no profile.
     */
    val currentUserFlow: Flow<UserProfile?>


    /**
     * The token is nullable, so callers must handle having no token before making authenticated
     * requests.
     */
    suspend fun getAuthToken(): String?
    val retrievePreferenceSortBy: Flow<String?>
    suspend fun saveUserPreferenceWatchSortBy(sortBy: String)
    suspend fun saveUserPreferenceWatchOrderBy(orderBy: String)
    val retrievePreferencesWatchSortBy: Flow<String?>
    val retrievePreferencesWatchOrderBy: Flow<String?>
    suspend fun saveUserPreferenceListenSortBy(sortBy: String)
    suspend fun saveUserPreferenceListenOrderBy(orderBy: String)
    suspend fun saveUserPreferenceCommentsSortBy(sortBySlug: String)
    val retrievePreferencesListenSortBy: Flow<String?>
    val retrievePreferencesListenOrderBy: Flow<String?>

    val retrievePreferencesAudioQuality: Flow<String?>
    suspend fun saveCastButtonSeen(seen: Boolean)
    val retrieveCastButtonSeen: Flow<Boolean?>

    suspend fun saveOrder(order: Boolean)
    /**
     * Unlike the flag flows above, this is a one-shot suspend read, and its nullable Boolean means
     * callers need a fallback besides true and false.
     */
    suspend fun retrieveOrder(): Boolean?
    suspend fun savePreferencesAudioQuality(audioQuality: String)

    suspend fun saveDeviceData()
}
