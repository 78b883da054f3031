/*
 * Sets the shared enable-all-features flag to true; EpisodeItemContent remembers one instance for
 * each dialog state holder.
 */
package com.bravalor.presenter.ui.home.views

import androidx.compose.runtime.MutableState

internal class ShowEnableAllFeatureDialogAction(
    private val enableAllFeatureDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        enableAllFeatureDialog.value = true
    }
}
