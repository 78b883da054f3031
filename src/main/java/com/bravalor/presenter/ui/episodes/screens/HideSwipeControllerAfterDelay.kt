/*
 * If the swipe controller is shown when called, this waits 5000 ms and then hides it; it is not
 * checked again after the wait.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.delay

private suspend fun hideSwipeControllerAfterDelay(showOrHideSwipeController: MutableState<Boolean>) {
    if (showOrHideSwipeController.value) {
        delay(5000)
        showOrHideSwipeController.value = false
    }
}
