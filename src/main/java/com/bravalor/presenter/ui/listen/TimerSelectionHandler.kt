/*
 * Applies a sleep-timer choice to the audio view model, then shows a timer popup whose text
 * describes the choice.
 */
package com.bravalor.presenter.ui.listen

import androidx.compose.runtime.MutableState
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.home.viewmodels.audio.AudioViewModel
import com.bravalor.presenter.ui.widget.PopupWindowRes
import java.util.concurrent.TimeUnit

internal class TimerSelectionHandler(
    private val audioViewModel: AudioViewModel,
    private val showMediaToast: MutableState<PopupWindowRes>
) : (Long) -> Unit {
    override fun invoke(millis: Long) {
        audioViewModel.setTimer(millis)

        // The value -1 means off and 0 means until the episode ends. Any other value is shown in
        // whole minutes.
        val timerLength = if (millis == -1L) {
            "Off"
        } else if (millis == 0L) {
            "Until the end of the episode"
        } else {
            // toMinutes truncates, so 90000 ms shows as 1 min.
            val minutes = TimeUnit.MILLISECONDS.toMinutes(millis)
            "Sleep Timer: $minutes min"
        }

        showMediaToast.value =
            PopupWindowRes(true, R.drawable.ic_timer, timerLength)
    }
}
