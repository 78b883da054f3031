/*
 * Callback that pauses playback by delegating to the audio service handler it holds.
 */
package com.bravalor.presenter.ui.episodes.screens

import com.bravalor.presenter.service.audio.AudioServiceHandler

internal class ListenEpisodeDetailPauseAction(
    private val audioServiceHandler: AudioServiceHandler,
) : () -> Unit {
    override fun invoke() {
        audioServiceHandler.pause()
    }
}
