package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** Whether to open the external link dialog. */
object ExternalLinkDialogInitializer : () -> MutableState<Boolean> {
    /**
     * Starts closed, and every call returns a separate state holder.
     */
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
