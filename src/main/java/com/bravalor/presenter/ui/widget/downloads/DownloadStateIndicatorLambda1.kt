/*
 * Renders DownloadStateIndicator in the Idle state, wired to a click action that does nothing.
 */
package com.bravalor.presenter.ui.widget.downloads

import androidx.compose.runtime.Composable
import com.bravalor.data.datasource.episodes.models.EpisodeModel

internal val DownloadStateIndicatorLambda1: @Composable () -> Unit = {
  DownloadStateIndicator(EpisodeModel.DownloadState.Idle) { DownloadStateIndicatorLambda1Action() }
}
