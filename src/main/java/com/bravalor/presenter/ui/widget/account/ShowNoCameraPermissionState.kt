/*
 * Acts as a factory object: each call returns a new, independent state that starts false, so
 * callers must keep the returned instance to share it.
 */
package com.bravalor.presenter.ui.widget.account

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private object ShowNoCameraPermissionState : () -> MutableState<Boolean> {
    override fun invoke() = mutableStateOf(false)
}
