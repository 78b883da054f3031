package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventType

import com.bravalor.data.datasource.episodes.models.ContentWarning

// Clears the selected content warning whenever a press happens anywhere in the scope.
private suspend fun AwaitPointerEventScope.clearContentWarningOnPress(
    contentWarningSelected: MutableState<ContentWarning?>,
) {
    // Never returns normally; the loop ends only when the pointer-input coroutine is cancelled.
    while (true) {
        val pointerEvent = awaitPointerEvent()
        // Moves and releases are ignored, and the event is not consumed.
        if (pointerEvent.type == PointerEventType.Press) {
            contentWarningSelected.value = null
        }
    }
}
