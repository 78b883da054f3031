/*
 * Fills the resolution picker from the video state's resolutions, the selected format and the
 * fullscreen flag. Both picking a resolution and dismissing close the settings panel.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.bravalor.presenter.ui.home.viewmodels.VideoState
import com.bravalor.presenter.ui.home.viewmodels.VideoViewModel
import com.bravalor.presenter.ui.widget.video.ResolutionPicker

@Composable
private fun AnimatedVisibilityScope.ResolutionSettingsContent(
    videoState: State<VideoState>,
    showSettings: MutableState<Boolean>,
    isFullScreen: MutableState<Boolean>,
    videoViewModel: VideoViewModel,
) {
    // A null resolution list is passed as an empty list.
    ResolutionPicker(
        videoState.value.resolutions ?: emptyList(),
        videoState.value.selectedVideoFormat,
        isFullScreen.value,
        { resolution ->
            showSettings.value = false
            // The panel is hidden before the new resolution is applied.
            videoViewModel.setVideoResolution(resolution)
        },
        {
            showSettings.value = false
        },
    )
}
