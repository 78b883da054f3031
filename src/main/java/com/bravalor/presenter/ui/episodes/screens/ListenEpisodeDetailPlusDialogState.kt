/*
 * Each invocation builds a separate Compose boolean state starting at false, which callers hold
 * and change themselves.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object ListenEpisodeDetailPlusDialogState : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false)
    }
}
