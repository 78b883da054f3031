/*
 * Acts as a handler that hides the no-camera-permission notice by setting the shared flag it holds
 * back to false.
 */
package com.bravalor.presenter.ui.widget.account

import androidx.compose.runtime.MutableState

private class PhotoSelectorNoCameraDismiss(
    private val showNoCameraPermission: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showNoCameraPermission.value = false
    }
}
