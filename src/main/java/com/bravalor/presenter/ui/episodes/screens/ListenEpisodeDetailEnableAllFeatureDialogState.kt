/*
 * Each invocation creates a new observable Compose boolean state, initially false, owned by the
 * caller.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object ListenEpisodeDetailEnableAllFeatureDialogState : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false)
    }
}
