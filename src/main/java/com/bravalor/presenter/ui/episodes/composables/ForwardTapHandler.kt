/*
 * Tap callback for the forward-seek gesture: it shows the forward animation and steps playback
 * forward.
 */
package com.bravalor.presenter.ui.episodes.composables

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

import com.bravalor.presenter.ui.home.viewmodels.VideoViewModel

internal class ForwardTapHandler(
    private val videoViewModel: VideoViewModel,
    private val showForwardAnim: MutableState<Boolean>
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        // Only ever set to true here; this handler never clears it.
        showForwardAnim.value = true
        videoViewModel.forward()
    }
}
