/*
 * Callback that flips the settings panel's visibility each time it is called.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.runtime.MutableState

internal class ToggleSettings(private val showSettings: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        showSettings.value = !showSettings.value
    }

}
