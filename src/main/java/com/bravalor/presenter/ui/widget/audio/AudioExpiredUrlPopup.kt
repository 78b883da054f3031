/*
 * Shows a black, red-bordered banner saying the audio URL expired whenever visible is true, and
 * asks the caller to dismiss it three seconds after each change of visibility.
 */
package com.bravalor.presenter.ui.widget.audio

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

@Composable
fun AudioExpiredUrlPopup(
    visible: Boolean,
    onDismiss: (() -> Unit)? = null,
) {
    // Keyed on visible, so the effect restarts on every change, including to false; a change
    // within three seconds cancels the pending call, and onDismiss also fires after hiding.
    LaunchedEffect(
        visible,
    ) {
        delay(3000)
        onDismiss?.invoke()
    }

    // With no transitions given, the banner fades and expands in, then shrinks and fades out.
    AnimatedVisibility(
        visible,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp)
                .clip(RectangleShape)
                .border(1.dp, Color.Red, RectangleShape)
                .background(Color.Black)
                .padding(16.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "Audio URL expired",
                color = Color.White.copy(alpha = 0.5f)
            )
        }
    }
}
