/*
 * Contract for keeping the sticky player's last item and user, and for rebuilding the last-played
 * episode from the account. Every member suspends, so callers need a coroutine.
 */
package com.bravalor.presenter.ui.home

import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.network.entities.UserProfile

interface IStickyPlayerStore {

    suspend fun restore(): EpisodeModel?
    suspend fun saveItem(item: StickyPlayerItem)
    suspend fun fetchLocalItem(): StickyPlayerItem?
    suspend fun saveUser(userProfile: UserProfile)
    suspend fun clearData()
    suspend fun fetchLoggedUser(): UserProfile?
    suspend fun fetchLastSavedUser(): UserProfile?
    suspend fun fetchLastPlayedAudioEpisodeId(): Int?
    suspend fun fetchLastRemoteEpisode(lastPlayedEpisodeId: Int): EpisodeModel?
}
