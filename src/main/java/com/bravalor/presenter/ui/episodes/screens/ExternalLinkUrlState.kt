/*
 * Supplies a new Compose text state, starting empty, on each invocation.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object ExternalLinkUrlState : () -> MutableState<String> {
    override fun invoke(): MutableState<String> = mutableStateOf("")
}
