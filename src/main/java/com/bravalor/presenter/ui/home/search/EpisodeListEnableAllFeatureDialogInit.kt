/*
 * Creates a fresh Compose boolean state, initially false, for the enable-all-feature dialog flag.
 */
package com.bravalor.presenter.ui.home.search

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object EpisodeListEnableAllFeatureDialogInit : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
