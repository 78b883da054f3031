package com.bravalor.presenter.ui.home.components

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.background
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.advancedShadow
import com.bravalor.presenter.ui.theme.magenta
import com.bravalor.presenter.ui.widget.audio.CustomSeekBar
import com.bravalor.presenter.utils.nonScaledSp

@Composable
fun AndroidAutoVideoControls(
    isPlaying: Boolean = false,
    artworkUri: Uri? = null,
    progress: Float = 0f,
    progressTime: String = "00:00",
    durationTime: String = "00:00",
    onPlay: (() -> Unit)? = null,
    onSeekBar: (seekTo:Float)->Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0f, 0f, 0f, 0.5f))
    ) {
        // Alpha 0.7 lets the half-black background show through, dimming the artwork so the
        // overlaid text stays readable.
        AsyncImage(
            model = artworkUri,
            contentDescription = "video art work",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
            alpha = 0.7f
        )

        Box(
            modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center
        ) {
            Text(
                "Android Auto", modifier = Modifier
                    .align(alignment = Alignment.TopCenter)
                    .padding(30.dp), style = BravaLorTypography.body
            )

            // A 999.dp corner radius is more than half the 55.dp size, so the shadow corners round
            // fully.
            PlayFloatingButton(
                Modifier
                    .align(Alignment.Center)
                    .size(55.dp)
                    .advancedShadow(magenta, cornersRadius = 999.dp, shadowBlurRadius = 20.dp), {
                    // With onPlay left null, tapping the button does nothing. The icon still
                    // follows isPlaying.
                    onPlay?.invoke()
                }, isPlaying
            )
        }

        Row(
            modifier = Modifier
                .height(30.dp)
                .fillMaxWidth().padding(start = 20.dp, end= 20.dp)
                .align(alignment = Alignment.BottomCenter),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {

            // With the defaults this reads "00:00/00:00".
            Text(
                "$progressTime/$durationTime",
                style = BravaLorTypography.caption2.copy(
                    fontSize = 12.nonScaledSp
                )
            )

        }

        // Drawn after the time row, so it sits on top where both share the bottom edge. The time
        // text is top-aligned in its 30.dp row, which keeps it above the bar.
        CustomSeekBar(Modifier.align(alignment = Alignment.BottomCenter),progress, false, 7.dp) {
            onSeekBar(it)
        }
    }
}
