/*
 * Closes the external link dialog by clearing its shared flag, without opening anything.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.runtime.MutableState

class DismissExternalLinkDialogAction(
    private val showExternalLinkDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showExternalLinkDialog.value = false
    }
}
