/*
 * Rebuilds the playback queue for a category after a source error, finding the failed episode's
 * index among the cached children and asking the handler to resume there at the saved position.
 */
package com.bravalor.presenter.service.audio

class RecoverFromSourceErrorBlock(
    private val categoryId: String,
    private val episodeId: String,
    private val playBackAudioState: PlayBackAudioState,
    private val currentPosition: Long

) {
    suspend operator fun invoke() {
        val mediaItems = MediaItemTree.getChildren(categoryId)
        val index = MediaItemTree.getIndexInMediaItems(episodeId, mediaItems)
        playBackAudioState.audioServiceHandler.recoverFromSourceError(
            ArrayList(mediaItems),
            index,
            currentPosition
        )
    }
}
