/*
 * Factory lambda: each call returns a new unboxed long Compose state starting at zero.
 */
package com.bravalor.presenter.ui.episodes.screens

import androidx.compose.runtime.mutableLongStateOf

internal val WatchEpisodeDetailProgressState = { mutableLongStateOf(0L) }
