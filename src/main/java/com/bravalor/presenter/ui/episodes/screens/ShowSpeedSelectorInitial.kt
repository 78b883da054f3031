/*
 * Each invocation creates a separate Compose MutableState<Boolean> that starts out false.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private object ShowSpeedSelectorInitial : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
