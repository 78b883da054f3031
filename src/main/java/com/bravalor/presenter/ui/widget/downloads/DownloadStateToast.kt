/*
 * Shows a download status popup for the episode toast state carried by the app-wide UI state flow.
 * The result in that state decides the icon, message and accent colour of a single
 * PopupWindowDialog. When there is no result, nothing is drawn. Dismissing any popup publishes a
 * new AppUIState whose episodeToastState is null. The next emission then falls into the empty
 * branch, which removes the popup.
 */
package com.bravalor.presenter.ui.widget.downloads

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.bravalor.presenter.R
import com.bravalor.presenter.ui.theme.alert
import com.bravalor.presenter.ui.theme.information
import com.bravalor.presenter.ui.theme.success2
import com.bravalor.presenter.ui.widget.PopupWindowDialog
import com.bravalor.utilities.AppState
import com.bravalor.utilities.AppUIState
import com.bravalor.utilities.EpisodeToastState

import kotlinx.coroutines.launch

/**
 * Recomposes on every emission of appState.appFlow, so the popup follows the latest toast state.
 */
@Composable
fun  DownloadStateToast(appState: AppState) {
    // Dismiss work runs in this remembered scope, which is cancelled when the composable leaves
    // composition.
    val coroutineScope = rememberCoroutineScope()
    // A default AppUIState is used until the flow emits its first value.
    val appUIState by appState.appFlow.collectAsState(initial = AppUIState())
    // Null when no toast is pending. Then the when subject below is null and the else branch draws
    // nothing.
    val episodeToastState: EpisodeToastState? = appUIState.episodeToastState

    Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
        // Each listed result draws one popup. Any other value, or null, hits the else branch.
        when (episodeToastState?.result) {
            EpisodeToastState.Result.SUCCESS -> {
                // The name is read from a nullable state, so a null episodeName shows as the text
                // "null" in the message.
                PopupWindowDialog(modifier = Modifier.padding(horizontal = 40.dp),
                    icon = R.drawable.check,
                    message = "${episodeToastState?.episodeName} added to downloads",
                    accentColor = success2,
                    onDismiss = {
                        coroutineScope.launch {
                            // This publishes a fresh AppUIState rather than a copy, so only its
                            // defaults plus the null toast are sent.
                            appState.updateAppState(AppUIState(episodeToastState = null))
                        }
                    }
                )
            }

            // Uses the alert colour and a warning icon, the same look as the download-limit case.
            EpisodeToastState.Result.NO_FREE_SPACE -> {
                PopupWindowDialog(modifier = Modifier.padding(horizontal = 40.dp),
                    icon = R.drawable.warning_diamond,
                    message = "Not enough free space",
                    accentColor = alert,
                    onDismiss = {
                        coroutineScope.launch {
                            appState.updateAppState(AppUIState(episodeToastState = null))
                        }
                    }
                )
            }

            // Uses the same info icon and colour as the downloading case; only the message text
            // differs.
            EpisodeToastState.Result.CANCELED -> {
                PopupWindowDialog(modifier = Modifier.padding(horizontal = 40.dp),
                    icon = R.drawable.info,
                    message = "Download canceled",
                    accentColor = information,
                    onDismiss = {
                        coroutineScope.launch {
                            appState.updateAppState(AppUIState(episodeToastState = null))
                        }
                    }
                )
            }

            EpisodeToastState.Result.DOWNLOADING -> {
                PopupWindowDialog(modifier = Modifier.padding(horizontal = 40.dp),
                    icon = R.drawable.info,
                    message = "Downloading ${episodeToastState?.episodeName}",
                    accentColor = information,
                    onDismiss = {
                        coroutineScope.launch {
                            appState.updateAppState(AppUIState(episodeToastState = null))
                        }
                    }
                )
            }
            // Every branch dismisses the same way, so any change to clearing the toast must be
            // made in all five.
            EpisodeToastState.Result.MAX_DOWNLOADS_REACHED -> {
                PopupWindowDialog(modifier = Modifier.padding(horizontal = 40.dp),
                    icon = R.drawable.warning_diamond,
                    message = "You have reached the limit of simultaneous downloads.",
                    accentColor = alert,
                    onDismiss = {
                        coroutineScope.launch {
                            appState.updateAppState(AppUIState(episodeToastState = null))
                        }
                    }
                )
            }
            else -> {}
        }
    }
}
