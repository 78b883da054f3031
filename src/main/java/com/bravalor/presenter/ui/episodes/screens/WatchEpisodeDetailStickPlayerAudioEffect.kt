package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import com.bravalor.presenter.service.audio.AudioServiceHandler

/**
 * Compose calls dispose when the effect leaves composition or its keys change.
 */
internal class WatchEpisodeDetailStickPlayerAudioEffect(
    private val audioServiceHandler: AudioServiceHandler,
    private val isStickPlayerAudioEnable: MutableState<Boolean>
) : DisposableEffectResult {
    // Resumes audio playback when leaving the screen if the sticky player audio is enabled.
    override fun dispose() {
        // The flag is read when dispose runs, so a toggle made after the effect started still
        // decides.
        if (isStickPlayerAudioEnable.value) {
            audioServiceHandler.play()
        }
    }
}
