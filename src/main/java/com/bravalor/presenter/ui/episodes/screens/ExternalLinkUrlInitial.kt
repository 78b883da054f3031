/*
 * Creates a new Compose MutableState that starts as an empty string, and each call returns a
 * separate holder.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private object ExternalLinkUrlInitial : () -> MutableState<String> {
    override fun invoke(): MutableState<String> = mutableStateOf(value = "")
}
