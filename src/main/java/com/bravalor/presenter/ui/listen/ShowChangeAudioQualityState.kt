/*
 * Supplies a new Compose boolean state, initialised to false, each time it is invoked.
 */
package com.bravalor.presenter.ui.listen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object ShowChangeAudioQualityState : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
