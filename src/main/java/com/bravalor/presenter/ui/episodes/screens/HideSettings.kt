/*
 * Callback that closes the settings panel by setting the shared showSettings state to false.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.runtime.MutableState

private class HideSettings(
    private val showSettings: MutableState<Boolean>
): () -> Unit {
    override fun invoke() {
        showSettings.value = false
    }
}
