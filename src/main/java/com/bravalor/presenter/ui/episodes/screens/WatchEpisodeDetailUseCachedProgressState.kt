/*
 * Factory lambda: each call returns a new boolean Compose state that starts true.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.runtime.mutableStateOf

internal val WatchEpisodeDetailUseCachedProgressState = { mutableStateOf(value = true) }
