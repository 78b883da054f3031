/*
 * Raises the shared MutableState flag to true; invoking again leaves it true.
 */
package com.bravalor.presenter.ui.home.search

import androidx.compose.runtime.MutableState

class EnableAllFeatureDialogAction(
    private val enableAllFeatureDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        enableAllFeatureDialog.value = true
    }
}
