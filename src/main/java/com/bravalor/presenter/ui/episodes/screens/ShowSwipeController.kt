/*
 * Callback that makes the swipe controller visible by writing true into the shared state.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.runtime.MutableState

internal class ShowSwipeController(private val showOrHideSwipeController: MutableState<Boolean>) : Function1<Boolean, Unit> {
    override fun invoke(show: Boolean) {
       showOrHideSwipeController.value = true
    }

}
