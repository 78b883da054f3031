/*
 * Hides the media toast by replacing its state with a PopupWindowRes built from false.
 */
package com.bravalor.presenter.ui.listen

import androidx.compose.runtime.MutableState
import com.bravalor.presenter.ui.widget.PopupWindowRes

internal class StickyPlayerHideMediaToastAction(
    private val showMediaToast: MutableState<PopupWindowRes>
) : () -> Unit {
    override fun invoke() {
        showMediaToast.value = PopupWindowRes(false)
    }
}
