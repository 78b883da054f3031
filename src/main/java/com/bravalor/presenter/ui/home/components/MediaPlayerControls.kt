package com.bravalor.presenter.ui.home.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

@Composable
fun MediaPlayerControlsPreview() {
    // The tenth parameter keeps its default value.
    MediaPlayerControls(
        {},
        0.5f,
        {},
        {},
        {},
        false,
        false,
        false,
        false,
        onSeek = {},
        showSpeedControl = true,
    )
}

@Preview
@Composable
fun MediaVideoPlayerControlsPreview() {
    // The box fixes the preview frame at full width and 260.dp tall.
    Box(modifier = Modifier.fillMaxWidth().height(260.dp)) {
        MediaVideoPlayerControls()
    }
}

@Preview
@Composable
fun CastVideoPlayerControlsPreview() {
    Box(modifier = Modifier.fillMaxWidth().height(260.dp)) {
        // Only onSeek is passed; every other parameter keeps its default.
        CastVideoPlayerControls(
            onSeek = { },
        )
    }
}
