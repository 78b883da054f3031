/*
 * Callback for a chosen playback speed. It applies the speed through the video view model and then
 * closes the speed selector.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.runtime.MutableState

import com.bravalor.presenter.service.video.VideoSpeed
import com.bravalor.presenter.ui.home.viewmodels.VideoViewModel

private class SetVideoSpeed(
    private val videoViewModel: VideoViewModel,
    private val showSpeedSelector: MutableState<Boolean>
): (VideoSpeed) -> Unit {
    override fun invoke(speed: VideoSpeed) {
        videoViewModel.setVideoSpeed(speed)
        showSpeedSelector.value = false
    }
}
