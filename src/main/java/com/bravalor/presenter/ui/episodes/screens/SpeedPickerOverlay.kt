/*
 * Composable that renders the speed picker inside an animated visibility scope. The picker closes
 * itself on dismissal and after a speed is chosen.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.bravalor.presenter.ui.home.viewmodels.VideoViewModel
import com.bravalor.presenter.ui.widget.video.VideoSpeedPicker

@Composable
fun AnimatedVisibilityScope.SpeedPickerOverlay(showSpeedSelector: MutableState<Boolean>, videoViewModel: VideoViewModel) {
    // Keyed on the state object, so the dismiss lambda stays the same instance across
    // recompositions.
    val onDismiss = remember(showSpeedSelector) { { showSpeedSelector.value = false } }
    VideoSpeedPicker(onDismiss, { speed ->
        videoViewModel.setVideoSpeed(speed)
        // Runs after the speed is applied, so the picker closes only once the new speed has been
        // passed to the view model.
        showSpeedSelector.value = false
    })
}
