/*
 * Speed-choice callback that applies the chosen speed through the view model and then hides the
 * selector.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.runtime.MutableState

import com.bravalor.presenter.service.video.VideoSpeed
import com.bravalor.presenter.ui.home.viewmodels.VideoViewModel

private class VideoSpeedSelected(
    private val videoViewModel: VideoViewModel,
    private val showSpeedSelector: MutableState<Boolean>,
) : (VideoSpeed) -> Unit {
    override fun invoke(speed: VideoSpeed) {
        videoViewModel.setVideoSpeed(speed)
        // Runs only after setVideoSpeed returns.
        showSpeedSelector.value = false
    }
}
