/*
 * Callback that stops all playback by pausing the video view model first and then the audio
 * service handler.
 */
package com.bravalor.presenter.ui.episodes.screens

import com.bravalor.presenter.service.audio.AudioServiceHandler
import com.bravalor.presenter.ui.home.viewmodels.VideoViewModel

private class PauseEverything(
    private val videoViewModel: VideoViewModel,
    private val audioServiceHandler: AudioServiceHandler
): () -> Unit {
    override fun invoke() {
        videoViewModel.pause()
        audioServiceHandler.pause()
    }
}
