/*
 * Draws a round download button for an episode, choosing its icon, tint and progress ring from the
 * download state, and draws nothing unless the download feature flag is on. While downloading it
 * shows a stop icon over a magenta ring. A finished download gets a magenta icon, and idle or
 * failed downloads show the caller's icon or the default one.
 */
package com.bravalor.presenter.ui.widget.downloads

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.theme.BravaLorTheme
import com.bravalor.presenter.ui.theme.iconButtonBackground
import com.bravalor.presenter.ui.theme.magenta
import com.bravalor.presenter.utils.FlagsUtils

@Composable
fun DownloadStateIndicator(
    downloadState: EpisodeModel.DownloadState,
    size: Dp = 26.dp,
    iconSize: Dp = 12.dp,
    downloadIcon: Int? = null,
    backgroundColor: Color = iconButtonBackground,
    onDownloadClick: () -> Unit,
) {
    // The trailing spacer sits inside this check too, so when the flag is off callers lose the 8dp
    // gap as well as the button.
    if (FlagsUtils.listenItemDownload) {
        // The remembered value is only written in the Downloading branch and only read while
        // downloading, so a leftover value from an earlier download is never shown.
        var progress by remember { mutableFloatStateOf(0f) }

        val isDownloading = downloadState is EpisodeModel.DownloadState.Downloading

        var iconColor = Color.White
        val iconDrawableResId = when (downloadState) {
            is EpisodeModel.DownloadState.Downloading -> {
                // Progress is a 0–100 percentage converted to a fraction, so 45 becomes 0.45;
                // converting to float before dividing avoids integer division yielding 0.
                progress = downloadState.progress.toFloat() / 100
                R.drawable.ic_stop_circle
            }

            is EpisodeModel.DownloadState.Finished -> {
                iconColor = magenta
                // The caller's icon replaces the default in every state except Downloading, which
                // always shows the stop icon.
                downloadIcon?.let { it } ?: R.drawable.download
            }

            is EpisodeModel.DownloadState.Error -> downloadIcon?.let { it } ?: R.drawable.download
            is EpisodeModel.DownloadState.Idle -> downloadIcon?.let { it } ?: R.drawable.download
        }

        Box(
            modifier = Modifier
                .background(backgroundColor, CircleShape)
                .size(size)
                .clickable(onClick = onDownloadClick),
            contentAlignment = Alignment.TopStart // Align content to top-left
        ) {
            if (isDownloading) {
                // Until a nonzero value arrives, an indeterminate spinner is shown instead of an
                // empty determinate ring.
                if (progress > 0)
                    CircularProgressIndicator(
                        progress = { progress },
                        modifier = Modifier.width(size),
                        color = magenta,
                        strokeWidth = 1.dp,
                        trackColor = iconButtonBackground,
                    )
                else CircularProgressIndicator(
                    modifier = Modifier.width(size),
                    color = magenta,
                    strokeWidth = 1.dp,
                    trackColor = iconButtonBackground,
                )
            }

            // The icon is centred explicitly, overriding the box's top-start alignment, so it sits
            // inside the ring.
            Icon(
                imageVector = ImageVector.vectorResource(iconDrawableResId),
                contentDescription = "download",
                modifier = Modifier
                    .size(iconSize)
                    .align(Alignment.Center),
                tint = iconColor
            )


        }
        // The spacer is placed after the box in the caller's layout.
        Spacer(modifier = Modifier.width(8.dp))
    }
}

@Composable
@Preview
fun DownloadStateIndicatorPreview() {
    BravaLorTheme {
        // Idle state with the default icon and size.
        DownloadStateIndicator(
            downloadState = EpisodeModel.DownloadState.Idle,
            onDownloadClick = {}
        )
    }
}
