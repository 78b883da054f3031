/*
 * Supplies a new Compose boolean state, initialised to true, on every invocation.
 */
package com.bravalor.presenter.ui.listen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object IsAscendingState : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(true)
}
