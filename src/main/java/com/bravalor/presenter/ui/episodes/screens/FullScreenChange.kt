package com.bravalor.presenter.ui.episodes.screens

import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope

private class FullScreenChange(
    private val isFullScreen: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val activity: ComponentActivity,
) : (Boolean) -> Unit {
    override fun invoke(fullscreen: Boolean) {
        isFullScreen.value = fullscreen
        // Passes the value just written, so setFullScreen always gets the requested flag.
        setFullScreen(scope, activity, isFullScreen.value)
    }
}
