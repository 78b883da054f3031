/*
 * Forwards a seek position from the UI to the audio view model as a seek event.
 */
package com.bravalor.presenter.ui.episodes.screens

import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel
import com.bravalor.presenter.ui.home.viewmodels.audio.UIEvents

internal class SeekToAction(private val audioViewModel: AudioViewModel) : (Float) -> Unit {
    override fun invoke(position: Float) {
        // The position is passed through unchanged.
        audioViewModel.onUIEvents(UIEvents.SeekTo(position))
    }
}
