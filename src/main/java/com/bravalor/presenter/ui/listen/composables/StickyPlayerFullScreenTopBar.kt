/*
 * Draws the top bar of the full-screen player, with a collapse arrow on the left and a row of
 * action buttons on the right. Which buttons appear depends on two feature flags and on the
 * caller's hasAccess value. The bar keeps no state: each tap goes straight to a callback
 * parameter, and the timer tint and download look come only from the arguments. The caller must
 * therefore recompose with new values for the bar to change.
 */
package com.bravalor.presenter.ui.listen.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cast
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.outlined.KeyboardArrowDown
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.theme.black
import com.bravalor.presenter.ui.theme.magenta
import com.bravalor.presenter.ui.widget.SingleClickIconButton
import com.bravalor.presenter.ui.widget.downloads.DownloadStateIndicator
import com.bravalor.presenter.utils.FlagsUtils

/**
 * Every parameter has a default, so a bare call shows the close arrow, a white timer button and
 * any flag-enabled buttons, and every tap does nothing.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StickyPlayerFullScreenTopBar(
    onOptions: () -> (Unit) = {},
    onClose: () -> (Unit) = {},
    onTimer: () -> (Unit) = {},
    onDownloadClick: () -> Unit = {},
    sleepTimeSelected: Boolean = false,
    hasAccess: Boolean = false,
    downloadState: EpisodeModel.DownloadState = EpisodeModel.DownloadState.Idle
) {
    // The empty title leaves the bar to its icons, and the end padding keeps the last action 16 dp
    // in from the edge.
    CenterAlignedTopAppBar(
        title = {},
        modifier = Modifier.padding(end = 16.dp),
        navigationIcon = {
            SingleClickIconButton(onClick = onClose) {
                Icon(
                    imageVector = Icons.Outlined.KeyboardArrowDown,
                    contentDescription = "Back"
                )
            }
        },
        actions = {
            if (FlagsUtils.audioCasting) {
                // This button is shown only while the audioCasting flag is on. An 11 dp pad on
                // each side of the 20 dp icon gives a black circle 42 dp across.
                Box(
                    modifier = Modifier
                        .background(black, CircleShape)
                        .padding(11.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    Icon(
                        imageVector = Icons.Default.Cast,
                        contentDescription = "",
                        modifier = Modifier.size(20.dp),
                        tint = Color.White
                    )
                }
            }
            if (FlagsUtils.stickyPlayerOptions) {
                // The clickable modifier comes after the padding, so only the inner 20 dp area
                // takes taps, while the background still paints the full 42 dp circle.
                Box(
                    modifier = Modifier
                        .background(black, CircleShape)
                        .padding(11.dp)
                        .clickable {
                            onOptions()
                        },
                    contentAlignment = Alignment.TopStart
                ) {
                    Icon(
                        imageVector = Icons.Filled.MoreVert,
                        contentDescription = "",
                        modifier = Modifier.size(20.dp),
                        tint = Color.White
                    )
                }
            }
            // Opens the sleep timer; tinted while a stop rule is chosen.
            SingleClickIconButton(onClick = onTimer) {
                // The icon is magenta while sleepTimeSelected is true and white otherwise.
                Icon(
                    painter = painterResource(R.drawable.ic_timer),
                    contentDescription = "Sleep Timer",
                    tint = if (sleepTimeSelected) magenta else Color.White
                )
            }
            if (hasAccess) {
                // The indicator is drawn only when hasAccess is true. It picks its look from
                // downloadState, which defaults to Idle, and passes each tap on to
                // onDownloadClick.
                DownloadStateIndicator(
                    downloadState = downloadState,
                    size = 34.dp,
                    onDownloadClick = {
                        onDownloadClick()
                    },
                )
            }
        },
        colors = TopAppBarDefaults.centerAlignedTopAppBarColors(black)
    )
}
