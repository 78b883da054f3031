/*
 * Callback for fullscreen changes: it stores the requested flag in shared state, then applies it
 * through setFullScreen with the given scope and activity.
 */
package com.bravalor.presenter.ui.episodes.screens

import com.bravalor.presenter.utils.network.ConnectionObserverActivity
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope

private class FullScreenChange(
    private val isFullScreen: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val activity: ConnectionObserverActivity,
) : (Boolean) -> Unit {
    override fun invoke(fullscreen: Boolean) {
        isFullScreen.value = fullscreen
        // Reads back the value just written, so setFullScreen gets the new flag.
        setFullScreen(scope, activity, isFullScreen.value)
    }
}
