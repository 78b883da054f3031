/*
 * Produces a fresh Compose MutableState<Boolean> starting at false each time it is invoked.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private object ShowExternalLinkDialogInitial : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
