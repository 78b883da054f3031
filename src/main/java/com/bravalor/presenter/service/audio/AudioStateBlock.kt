/*
 * Maps each incoming AudioState to an action on the shared PlayBackAudioState: playing and
 * progress reclaim audio focus, skip events seek, a player error triggers recovery, and reaching
 * the last item fetches more episodes.
 */
package com.bravalor.presenter.service.audio

class AudioStateBlock(
    private val playBackAudioState: PlayBackAudioState
) {
    suspend operator fun invoke(audioState: AudioState) {
        // Ignore state changes once the session is released
        if (playBackAudioState.isSessionReleased()) return
        // Any other state falls to the else branch and is ignored.
        when (audioState) {
            is AudioState.Playing -> {
                playBackAudioState.requestAudioFocus()
            }
            is AudioState.Progress -> playBackAudioState.requestAudioFocus()
            is AudioState.SkipToNext ->
                playBackAudioState.seekToNext()
            is AudioState.SkipToPrevious ->
                playBackAudioState.seekToPrevious()
            is AudioState.PlayerError -> playBackAudioState.recoverFromPlayerError()

            is AudioState.LastItemPlaying -> playBackAudioState.fetchMoreEpisodes()
            else -> Unit
        }
    }

}
