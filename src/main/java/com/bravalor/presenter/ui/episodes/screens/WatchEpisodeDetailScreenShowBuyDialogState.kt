/*
 * Factory lambda: every call builds a separate boolean Compose state, initially false.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.runtime.mutableStateOf

internal val WatchEpisodeDetailScreenShowBuyDialogState = { mutableStateOf(value = false) }
