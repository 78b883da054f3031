package com.bravalor.presenter.ui.widget.video

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.media3.common.Format

import com.bravalor.presenter.R
import com.bravalor.presenter.ui.authentication.components.ReusableButton
import com.bravalor.presenter.ui.theme.background
import com.bravalor.presenter.ui.theme.magenta

/**
 * The opt-in is needed because stickyHeader is an experimental foundation API.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ResolutionPicker(
    resolutions: List<String> = emptyList(),
    selected: Format? = null,
    isFullScreen: Boolean = false,
    onResolutionSelected: (String) -> Unit = {},
    onDismiss: () -> Unit = {},
) {
    var selectedOption by rememberSaveable { mutableStateOf("") }

    // The constant key runs this only once per entry into composition, so later changes to
    // selected are not picked up. A null selected falls back to "Auto". For example, a format with
    // height 720 gives "720p".
    LaunchedEffect(true) {
        selectedOption = if (selected != null && "${selected.height}p" != selectedOption) {
            "${selected.height}p"
        } else {
            "Auto"
        }
    }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
        Column(
            modifier = Modifier
                .fillMaxWidth(if (isFullScreen) 0.6f else 0.99f)
                .fillMaxHeight(0.92f)
                .background(
                    color = background,
                    shape = RoundedCornerShape(8.dp, 8.dp, 0.dp, 0.dp)
                )
                .border(
                    width = 1.dp,
                    color = magenta,
                    shape = RoundedCornerShape(8.dp, 8.dp, 0.dp, 0.dp)
                )
        ) {
            LazyColumn(modifier = Modifier.fillMaxWidth()) {
                stickyHeader { ResolutionHeader(onDismiss) }
                // Tapping a row only changes the local selection. Nothing is reported until Done
                // is pressed or the Auto item fires its callback.
                items(resolutions) { resolution ->
                    ResolutionItem(
                        resolution,
                        selectedOption
                    ) { selectedOption = it }
                }
                // The Auto choice is listed only in full screen, where no Done button is shown.
                if (isFullScreen) item {
                    AutoResolutionItem(onResolutionSelected, selectedOption) {
                        selectedOption = it
                    }
                }
                item { ResolutionPickerFooter() }
            }
            //button
            if(!isFullScreen) {
                // The weighted spacer pushes the Done row to the bottom of the sheet.
                Spacer(modifier = Modifier.weight(1f))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            color = background
                        )
                        .padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 32.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    // This reports either a "<height>p" label or "Auto".
                    ReusableButton(
                        text = stringResource(R.string.done_video_settings),
                        onClick = { onResolutionSelected(selectedOption) }
                    )
                }

            }
        }
    }
}

/**
 * Labels that are not listed here get an empty badge, while "720p" maps to "HD".
 */
private fun getResolutionLogo(res: String): String {
    return when (res) {
        "144p", "180p", "240p", "270p" -> "LD"
        "360p", "480p", "540p" -> "SD"
        "720p", "1080p" -> "HD"
        "1440p" -> "2k"
        "2160p" -> "4k"
        else -> ""
    }
}
