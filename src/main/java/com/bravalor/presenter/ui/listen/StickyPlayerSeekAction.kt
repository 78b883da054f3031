/*
 * Wraps the given float position in a SeekTo UI event and passes it unchanged to the audio view
 * model.
 */
package com.bravalor.presenter.ui.listen

import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel
import com.bravalor.presenter.ui.home.viewmodels.audio.UIEvents

internal class StickyPlayerSeekAction(
    private val audioViewModel: AudioViewModel
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        audioViewModel.onUIEvents(UIEvents.SeekTo(value))
    }
}
