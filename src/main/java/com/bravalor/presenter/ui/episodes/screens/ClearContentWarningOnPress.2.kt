package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventType

import com.bravalor.data.datasource.episodes.models.ContentWarning

/**
 * This never returns by itself and ends only when the pointer-input coroutine is cancelled.
 */
private suspend fun clearContentWarningOnPress(
    scope: AwaitPointerEventScope,
    contentWarningSelected: MutableState<ContentWarning?>
) {
    do {
        val event = scope.awaitPointerEvent()
        // Any press dismisses the selected warning, while moves and releases are ignored.
        if (event.type == PointerEventType.Press) {
            contentWarningSelected.value = null
        }
    } while (true)
}
