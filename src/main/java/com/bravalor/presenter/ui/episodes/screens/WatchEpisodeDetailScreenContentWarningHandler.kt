/*
 * No-op handler that accepts a ContentWarning, ignores it and returns Unit.
 */
package com.bravalor.presenter.ui.episodes.screens

import com.bravalor.data.datasource.episodes.models.ContentWarning

internal val WatchEpisodeDetailScreenContentWarningHandler = { _: ContentWarning -> }
