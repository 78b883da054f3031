/*
 * Factory lambda: each call returns a new Compose string state that starts empty.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.runtime.mutableStateOf

internal val WatchEpisodeDetailExternalLinkUrlState = { mutableStateOf("") }
