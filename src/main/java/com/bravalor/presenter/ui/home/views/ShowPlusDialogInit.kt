/*
 * Creates a new Boolean state, starting false, for the plus dialog flag, which EpisodeClickAction
 * sets to true.
 */
package com.bravalor.presenter.ui.home.views

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object ShowPlusDialogInit : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
