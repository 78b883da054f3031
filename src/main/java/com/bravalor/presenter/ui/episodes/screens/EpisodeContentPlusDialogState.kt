/*
 * Factory whose every call creates a new Compose boolean state that starts as false.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object EpisodeContentPlusDialogState : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false)
    }
}
