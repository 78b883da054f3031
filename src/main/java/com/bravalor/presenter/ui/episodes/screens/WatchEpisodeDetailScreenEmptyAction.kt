/*
 * No-op action that takes no arguments and does nothing when invoked.
 */
package com.bravalor.presenter.ui.episodes.screens

internal val WatchEpisodeDetailScreenEmptyAction = { }
