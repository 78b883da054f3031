/*
 * Adds the category's cached episodes to the playlist, then sets the shared BooleanRef so the
 * caller can see the call completed.
 */
package com.bravalor.presenter.service.audio

import kotlin.jvm.internal.Ref

class FetchMoreEpisodesBlock(
    private val playBackAudioState: PlayBackAudioState,
    private val categoryId: String,
    private val isSuccess: Ref.BooleanRef

) {
    suspend operator fun invoke(page: Int) {
        playBackAudioState.addMoreEpisodesToPlaylist(categoryId)
        isSuccess.element = true
    }
}
