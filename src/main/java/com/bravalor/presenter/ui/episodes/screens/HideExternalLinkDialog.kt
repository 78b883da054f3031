/*
 * Callback that closes the external link dialog by writing false into the shared visibility state.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.runtime.MutableState

internal class HideExternalLinkDialog(private val showExternalLinkDialog: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        showExternalLinkDialog.value = false
    }

}
