/*
 * Creates a new Compose state holding a default PopupWindowRes on every invocation; the sort and
 * timer handlers later replace this value.
 */
package com.bravalor.presenter.ui.listen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.bravalor.presenter.ui.widget.PopupWindowRes

internal object ShowMediaToastState : () -> MutableState<PopupWindowRes> {
    override fun invoke(): MutableState<PopupWindowRes> = mutableStateOf(PopupWindowRes())
}
