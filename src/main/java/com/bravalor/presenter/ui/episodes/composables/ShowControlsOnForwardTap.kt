/*
 * Tap callback that asks the view model to show the video controls unless the current video state
 * says it is loading.
 */
package com.bravalor.presenter.ui.episodes.composables

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset

import com.bravalor.presenter.ui.home.viewmodels.VideoState
import com.bravalor.presenter.ui.home.viewmodels.VideoViewModel

internal class ShowControlsOnForwardTap(
    private val videoViewModel: VideoViewModel,
    private val videoState: State<VideoState>
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        // Reads the state at tap time, not when the handler is built.
        val isLoading = videoState.value.isLoading
        // A null loading flag counts as not loading, so the controls show then too.
        if (isLoading == null || !isLoading) {
            videoViewModel.showHideVideoControls(true)
        }
    }
}
