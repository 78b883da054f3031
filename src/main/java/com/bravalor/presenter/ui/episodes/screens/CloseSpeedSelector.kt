/*
 * Callback that hides the speed selector by setting its shared flag to false.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.runtime.MutableState

private class CloseSpeedSelector(
    private val showSpeedSelector: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showSpeedSelector.value = false
    }
}
