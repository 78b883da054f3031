/*
 * Callback for a chosen resolution option. It closes the settings panel first, then passes the
 * option string to the video view model.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.runtime.MutableState

import com.bravalor.presenter.ui.home.viewmodels.VideoViewModel

private class SelectResolution(
    private val videoViewModel: VideoViewModel,
    private val showSettings: MutableState<Boolean>
): (String) -> Unit {
    override fun invoke(option: String) {
        showSettings.value = false
        videoViewModel.setVideoResolution(option)
    }
}
