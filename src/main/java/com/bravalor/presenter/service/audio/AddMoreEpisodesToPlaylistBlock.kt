/*
 * Appends the cached children of one category to the playback queue through the audio service
 * handler, keeping the current item playing.
 */
package com.bravalor.presenter.service.audio

class AddMoreEpisodesToPlaylistBlock(
    private val categoryId: String,
    private val playBackAudioState: PlayBackAudioState
) {
    suspend operator fun invoke() {
        val mediaItems = MediaItemTree.getChildren(categoryId)
        // An empty category leaves the queue untouched.
        if (mediaItems.isNotEmpty()) {
            playBackAudioState.audioServiceHandler.addMediaItemsAndKeepCurrentPlaying(ArrayList(mediaItems))
        }
    }
}
