/*
 * A function object that sets a shared dialog flag to true; it never sets it back to false.
 */
package com.bravalor.presenter.ui.subscriptions.screens

import androidx.compose.runtime.MutableState

internal class ShowOptionsDialogAction(private val showOptionsDialogState: MutableState<Boolean>) :
    () -> Unit {
    override fun invoke() {
        showOptionsDialogState.value = true
    }
}
