/*
 * Shows a bottom sheet that lets the user pick a video quality label from a list of strings such
 * as "720p". ResolutionPicker keeps the chosen label in saveable local state and seeds it once
 * from the current Format height or "Auto". It passes that label down to ResolutionItem rows,
 * which report taps back through onSelect. In full screen each tap is reported to
 * onResolutionSelected at once and an extra Auto row is added; otherwise a Done button reports the
 * stored label. getResolutionLogo turns a label into the short quality badge shown beside each
 * row.
 */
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
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.IconButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.magenta2

/**
 * The opt-in is needed for stickyHeader in the list below. The resolutions strings are shown and
 * compared as they are, so they should use the same "<height>p" form as the seeded selection for a
 * row to appear checked.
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
    // Starts empty so the effect below can tell a fresh picker from one whose selection was
    // restored by rememberSaveable after recreation.
    var selectedOption by rememberSaveable { mutableStateOf("") }

    // The key is the constant true, so this runs only on first composition; a later change of
    // selected does not reseed the label. For example, a Format with height 720 gives "720p", and
    // a null Format gives "Auto".
    LaunchedEffect(true) {
        // Skipping when not empty keeps a restored user choice instead of overwriting it with the
        // incoming Format.
        if (selectedOption.isEmpty()) {
            selectedOption = if (selected != null) {
                "${selected.height}p"
            } else {
                "Auto"
            }
        }
    }

    // The full-screen box with BottomCenter alignment anchors the sheet to the bottom edge, so
    // only the top corners are rounded.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
        // In full screen the sheet is narrowed to 60% of the width; otherwise it spans almost the
        // whole width.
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
                // Outside full screen, tapping a row only changes the local selection and nothing is
                // reported until Done is pressed. In full screen the tapped row is reported at once.
                items(resolutions) { resolution ->
                    ResolutionItem(
                        resolution,
                        selectedOption
                    ) {
                        selectedOption = it
                        if (isFullScreen) onResolutionSelected(it)
                    }
                }
                // Outside full screen there is no Auto row, but "Auto" can still be the stored
                // label when selected was null, and Done would then report it.
                if (isFullScreen) item {
                    // The Auto row reports its choice immediately, which matches the full-screen
                    // behaviour of the other rows.
                    AutoResolutionItem(onResolutionSelected, selectedOption) {
                        selectedOption = it
                    }
                }
                item { ResolutionPickerFooter() }
            }
            //button
            if(!isFullScreen) {
                // The weighted spacer takes the height left over by the list, so the Done row sits
                // at the bottom of the sheet when the list is short.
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
                    // Reports whatever label is stored, which is the seeded value if the user
                    // tapped nothing.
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
 * Sticky title row; the close button calls onDismiss.
 */
@Composable
private fun ResolutionHeader(onDismiss: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = background)
            .padding(start = 20.dp, top = 8.dp, end = 8.dp, bottom = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "Quality",
            style = BravaLorTypography.headline.copy(magenta2)
        )
        // The close button only calls onDismiss; it does not report a selection.
        IconButton(onClick = onDismiss, content = ComposableSingletons_ResolutionPickerKt.closeIcon)
    }
}

/**
 * One resolution row: radio button, label and quality badge. Tapping anywhere on the row selects
 * it through onSelect.
 */
@Composable
private fun ResolutionItem(
    resolution: String,
    selectedOption: String,
    onSelect: (String) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = { onSelect(resolution) }),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier.width(150.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(modifier = Modifier.width(8.dp))
            // The radio button repeats the row's click handler, so tapping either the button or
            // the row selects the same label.
            RadioButton(
                selected = (resolution == selectedOption),
                onClick = { onSelect(resolution) },
                colors = RadioButtonDefaults.colors(
                    selectedColor = Color.Magenta,
                    unselectedColor = Color.Gray
                )
            )
            Text(
                text = resolution,
                style = BravaLorTypography.body,
                textAlign = TextAlign.Center,
            )
            Spacer(modifier = Modifier.width(8.dp))
            // The badge is empty for labels the mapping does not know, such as "Auto", so that row
            // shows no badge.
            Text(
                text = getResolutionLogo(resolution),
                modifier = Modifier.padding(bottom = 6.dp),
                style = BravaLorTypography.bodySmall.copy(color = magenta),
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * The "Auto" row. Choosing it selects it and reports "Auto" to onResolutionSelected at once.
 */
@Composable
private fun AutoResolutionItem(
    onResolutionSelected: (String) -> Unit,
    selectedOption: String,
    onSelect: (String) -> Unit
) {
    ResolutionItem("Auto", selectedOption) {
        onSelect(it)
        onResolutionSelected(it)
    }
}

/**
 * Bottom gap of the list.
 */
@Composable
private fun ResolutionPickerFooter() {
    Spacer(modifier = Modifier.height(20.dp))
}

/**
 * Maps an exact label to a quality badge: "480p" gives "SD", "1080p" gives "HD", "2160p" gives
 * "4k". The match is case-sensitive, and any other string gives "".
 */
fun getResolutionLogo(res: String): String {
    return when (res) {
        "144p", "180p", "240p", "270p" -> "LD"
        "360p", "480p", "540p" -> "SD"
        "720p", "1080p" -> "HD"
        "1440p" -> "2k"
        "2160p" -> "4k"
        else -> ""
    }
}
