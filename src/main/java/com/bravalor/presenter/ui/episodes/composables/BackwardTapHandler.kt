/*
 * Tap callback for the backward-seek gesture: it shows the backward animation and steps playback
 * backward.
 */
package com.bravalor.presenter.ui.episodes.composables

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

import com.bravalor.presenter.ui.home.viewmodels.VideoViewModel

internal class BackwardTapHandler(
    private val videoViewModel: VideoViewModel,
    private val showBackwardAnim: MutableState<Boolean>
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        // Only ever set to true here; this handler never clears it.
        showBackwardAnim.value = true
        videoViewModel.backward()
    }
}
