/*
 * Each call returns a new MutableState that starts at false, so separate results never share the
 * flag.
 */
package com.bravalor.presenter.ui.home.views

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object EnableAllFeatureDialogState : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false)
    }
}
