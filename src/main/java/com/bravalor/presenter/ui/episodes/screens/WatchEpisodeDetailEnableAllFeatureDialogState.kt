/*
 * Factory lambda: each call returns a new boolean Compose state starting false.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.runtime.mutableStateOf

internal val WatchEpisodeDetailEnableAllFeatureDialogState = { mutableStateOf(false) }
