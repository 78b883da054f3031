package com.bravalor.presenter.ui.home.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.theme.gradient
import com.bravalor.presenter.ui.widget.audio.CustomSeekBar
import com.bravalor.presenter.utils.FlagsUtils

/**
 * Row of playback controls: the play or pause button, the volume button and the
 * seek bar, plus, when not an audio player, the settings, full screen and casting buttons.
 */
@Composable
fun MediaPlayerControls(
    onPlay: () -> Unit,
    progress: Float,
    onVolume: () -> Unit,
    onFullScreen: () -> Unit,
    onSettings: () -> Unit,
    settingsOpened: Boolean,
    isPlaying: Boolean,
    isVolumeEnable: Boolean,
    isFullScreen: Boolean,
    isAudioPlayer: Boolean = true,
    onSeekBar: (Float) -> Unit,
    showSettings: Boolean
) {

    Row (modifier = Modifier
        .padding(horizontal = 16.dp, vertical = 4.dp)
        .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically) {

        // The three boxes share the row by weight. In full screen that is 1 + 9 + 1 = 11, so the
        // seek bar gets 9/11 of the width. Otherwise it is 2 + 7.5 + 2 = 11.5. For an audio player
        // the last box is absent, so the seek bar gets 7.5/9.5 or 9/10.
        Box(modifier = Modifier
            .weight(if (isFullScreen) 1f else 2f)
        ){
        Row (verticalAlignment = Alignment.Top) {
            Box(modifier = Modifier
                    .background(gradient, CircleShape)
                    .size(29.dp)
                    .clickable {
                        onPlay()
                    },
                contentAlignment = Alignment.TopStart
            ) {
                // A 13 dp icon sits centred in the 29 dp gradient circle, so the round button
                // stays larger than its glyph.
                Icon(
                    imageVector = ImageVector.vectorResource(
                        id = if (isPlaying)
                            R.drawable.pause
                        else
                            R.drawable.play
                    ),
                    contentDescription ="",
                    modifier = Modifier
                        .size(13.dp)
                        .align(Alignment.Center),
                    tint = Color.White
                )
            }
            Spacer(Modifier.width(12.dp))
            Box(
                    modifier = Modifier
                        .background(Color.Transparent)
                        .size(29.dp)
                        .clickable {
                            onVolume()
                        },
                    contentAlignment = Alignment.TopStart
            ) {
                // The speaker icon fills its whole 29 dp box and has no background circle, unlike
                // the play button.
                Icon(
                    imageVector = if (isVolumeEnable)
                        ImageVector.vectorResource(R.drawable.ic_speaker)
                    else
                        ImageVector.vectorResource(R.drawable.ic_speaker_simple_x),

                    contentDescription = "",
                    modifier = Modifier
                            .size(29.dp)
                        .align(Alignment.Center),
                    tint = Color.White
                    )
            }
        }
        }

        Box (modifier = Modifier
            .weight(if (isFullScreen) 9f else 7.5f)
            .padding(start = 13.dp, end = 13.dp),
            contentAlignment = Alignment.TopStart){
            CustomSeekBar(
                progress = progress,
                seekBar = true,
                seekBarHeight = 7.dp,
                onPositionChanged = { onSeekBar(it) }
            )
        }


        // The if has no braces, so it guards only the Box expression that follows. isAudioPlayer
        // defaults to true, so these buttons appear only when a caller passes false.
        if (!isAudioPlayer)
        // Inside the Row the weight sets this box's width, so fillMaxWidth does not let it push
        // the seek bar aside.
        Box (
            modifier = Modifier
                .fillMaxWidth()
                .weight(
                    if (isFullScreen) {
                        1f
                    } else 2f
                ),
            contentAlignment = Alignment.TopCenter
        ) {
            Row(verticalAlignment = Alignment.Top) {

                if (showSettings) {
                    Box(modifier = Modifier
                        .size(29.dp)
                        .clickable {
                            onSettings()
                        },
                        contentAlignment = Alignment.TopStart
                        ) {
                        Icon(
                            imageVector = ImageVector.vectorResource(R.drawable.ic_gear),
                            contentDescription = "settings",
                            modifier = Modifier
                                .size(29.dp)
                                .align(Alignment.Center),
                            tint = if (settingsOpened) {
                                Color.Magenta
                            } else {
                                Color.White
                            }
                        )
                    }
                    // This spacer sits inside the showSettings branch, so no gap comes before the
                    // full screen button when the gear is hidden.
                    Spacer(Modifier.width(13.dp))
                }

                Box(
                    modifier = Modifier
                        .size(29.dp)
                        .clickable {
                            onFullScreen()
                        },
                    contentAlignment = Alignment.TopStart
                ) {
                    Icon(
                        imageVector = ImageVector.vectorResource(R.drawable.ic_full_screen_close),
                        contentDescription = "full screen",
                        modifier = Modifier
                            .size(29.dp)
                            .align(Alignment.Center),
                        tint = Color.White
                    )
                }
                if (FlagsUtils.videoScreenCasting) {
                    // This spacer is only added with the casting icon, so no gap trails the full
                    // screen button when FlagsUtils.videoScreenCasting is off.
                    Spacer(Modifier.width(13.dp))

                    Box(
                        modifier = Modifier
                            .background(Color.Transparent)
                            .size(29.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Icon(
                            imageVector = ImageVector.vectorResource(R.drawable.ic_screencast),
                            contentDescription = "casting",
                            modifier = Modifier
                                .size(29.dp)
                                .align(Alignment.Center),
                            tint = Color.White
                        )
                    }
                }
            }
        }
    }

}
