/*
 * A callback holding a Compose boolean state, which it sets to true each time it is invoked.
 */
package com.bravalor.presenter.ui.profile.screens.views

import androidx.compose.runtime.MutableState

private class ShowDeleteAccountDialogAction(
    private val showDeleteAccountDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // This only ever sets true; clearing the flag is up to other holders of the same state.
        showDeleteAccountDialog.value = true
    }
}
