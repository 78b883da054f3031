/*
 * Factory lambda: each invocation yields a fresh boolean Compose state set to false.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.runtime.mutableStateOf

internal val WatchEpisodeDetailShowExternalLinkDialogState = { mutableStateOf(false) }
