/*
 * Callback that closes the speed selector by setting the shared showSpeedSelector state to false.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.runtime.MutableState

private class HideSpeedSelector(
    private val showSpeedSelector: MutableState<Boolean>
): () -> Unit {
    override fun invoke() {
        showSpeedSelector.value = false
    }
}
