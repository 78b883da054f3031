package com.bravalor.presenter.ui.home.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.bravalor.presenter.R
import com.bravalor.presenter.service.video.VideoSpeed
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.advancedShadow
import com.bravalor.presenter.ui.theme.magenta
import com.bravalor.presenter.ui.widget.audio.CustomSeekBar
import com.bravalor.presenter.ui.widget.video.VideoCastButton
import com.bravalor.presenter.utils.getNonScaledSp

/**
 * Overlay drawn over the video. Every callback is optional: when one is null its control still
 * takes taps but does nothing. Text arrives preformatted, so this composable never formats or
 * checks progress or time values.
 */
@Composable
fun MediaVideoPlayerControls(
    progress: Float = 0f,
    showSettings: Boolean = true,
    settingsOpened: Boolean = false,
    progressTime: String = "00:00",
    durationTime: String = "00:00",
    isPlaying: Boolean = false,
    videoSpeed: VideoSpeed = VideoSpeed.SPEED1X,
    castState: Int = 2,
    isFullScreen: Boolean = false,
    animateCasting: Boolean = false,
    onCastingAnimationFinished: () -> Unit = {},
    onSettings: (() -> Unit)? = null,
    onSeekBar: ((Float) -> Unit)? = null,
    onFullScreen: (() -> Unit)? = null,
    onPlay: (() -> Unit)? = null,
    onChangeSpeed: (() -> Unit)? = null,
) {
    // Black at half alpha dims the video so the white controls stay readable. Children stack in
    // declaration order, so later ones draw on top.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0f, 0f, 0f, 0.5f))
    ) {
        Row(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .padding(start = 16.dp, top = 8.dp, end = 16.dp),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(
                onClick = { onChangeSpeed?.invoke() },
                modifier = Modifier
                    .size(29.dp)
            ) {
                // The speed label sits in a fixed 26x15 dp outlined frame inside the 29 dp tap
                // target, so the text must stay small enough to fit.
                Box(
                    modifier = Modifier
                        .size(26.dp, 15.dp)
                        .border(
                            width = 1.5.dp,
                            color = Color.White,
                            shape = RoundedCornerShape(3.dp)
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // Size and line height are both 8 so a single line fills the 15 dp frame
                    // without clipping.
                    Text(
                        text = videoSpeed.toString(),
                        style = BravaLorTypography.caption1.copy(
                            fontSize = getNonScaledSp(8),
                            lineHeight = getNonScaledSp(8)
                        )
                    )
                }
            }

            if (showSettings) {
                Spacer(modifier = Modifier.width(4.dp))

                // The 30x25 dp box is the tap area. The icon centres itself through align, which
                // overrides the box's TopStart alignment.
                Box(
                    modifier = Modifier
                        .size(30.dp, 25.dp)
                        .clickable { onSettings?.invoke() },
                    contentAlignment = Alignment.TopStart
                ) {
                    Icon(
                        imageVector = ImageVector.vectorResource(R.drawable.ic_gear),
                        contentDescription = "settings",
                        modifier = Modifier
                            .size(20.dp)
                            .align(Alignment.Center),
                        tint = if (settingsOpened) Color.Magenta else Color.White
                    )
                }
            }
        }
        // A corner radius far above half of 55 dp makes the shadow fully round.
        PlayFloatingButton(
            modifier = Modifier
                .align(Alignment.Center)
                .size(55.dp)
                .advancedShadow(
                    color = magenta,
                    cornersRadius = 999.dp,
                    shadowBlurRadius = 20.dp
                ),
            onClick = { onPlay?.invoke() },
            isPlaying = isPlaying
        )
        // Shares the bottom edge with the seek bar declared after it, which therefore draws over
        // this row.
        Row(
            modifier = Modifier
                .height(34.dp)
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp)
                .align(Alignment.BottomCenter),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {

            // Renders as "01:05/03:20" for those two inputs.
            Text(
                text = "$progressTime/$durationTime",
                style = BravaLorTypography.caption2.copy(
                    fontSize = getNonScaledSp(12)
                )
            )

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The cast button appears only in full screen, and the spacer goes with it so no
                // gap remains when it is hidden.
                if (isFullScreen) {
                    Box(
                        modifier = Modifier
                            .height(25.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        VideoCastButton(
                            castState,
                            true,
                            animateCasting = animateCasting,
                            onCastingAnimationFinished = onCastingAnimationFinished
                        )
                    }

                    Spacer(modifier = Modifier.width(6.dp))
                }

                Box(
                    modifier = Modifier
                        .size(30.dp, 25.dp)
                        .clickable { onFullScreen?.invoke() },
                    contentAlignment = Alignment.TopStart
                ) {
                    // The same icon is shown whatever isFullScreen is.
                    Icon(
                        imageVector = ImageVector.vectorResource(R.drawable.ic_full_screen_close),
                        contentDescription = "full screen",
                        modifier = Modifier
                            .size(19.dp)
                            .align(Alignment.Center),
                        tint = Color.White
                    )
                }
            }
        }

        // Drawn last, so it takes touches ahead of the bottom row where they overlap.
        CustomSeekBar(
            modifier = Modifier.align(Alignment.BottomCenter),
            progress = progress,
            disabled = false,
            verticalPadding = 8.dp,
            onSeekEvent = { onSeekBar?.invoke(it) }
        )
    }
}
