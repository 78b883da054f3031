/*
 * Each call returns a new MutableState that starts at false, so no caller shares another's flag.
 */
package com.bravalor.presenter.ui.home.views

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object ShowPlusDialogState : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false)
    }
}
