/*
 * Callback that flips the speed selector's visibility, opening it when hidden and closing it when
 * shown.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.runtime.MutableState

internal class ToggleSpeedSelector(private val showSpeedSelector: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        showSpeedSelector.value = !showSpeedSelector.value
    }

}
