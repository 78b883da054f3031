/*
 * Shows the current episode filter's label with a caret icon and opens a dropdown listing every
 * EpisodeFilter entry when tapped. The selected filter is owned by the caller. Picking an item
 * goes back through onFilterChange, and the label only changes when a new episodeFilter is passed
 * in. Local state covers only whether the menu is open and the caret's rotation, which turns 180
 * degrees while the menu is open. An extension also maps each filter to a nullable Boolean.
 */
package com.bravalor.presenter.ui.home.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupProperties

import com.bravalor.presenter.R
import com.bravalor.presenter.ui.theme.BravaLorTheme
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.darkGray
import com.bravalor.presenter.ui.theme.magenta
import com.bravalor.presenter.utils.nonScaledSp

@Composable
fun EpisodesFilterComponent(
    episodeFilter: EpisodeFilter,
    onFilterChange: (EpisodeFilter) -> Unit,
) {
    var showPopup by remember { mutableStateOf(false) }
    // The initial value is always 0f, because showPopup starts false; after that, only the
    // LaunchedEffect below changes it.
    var degrees by remember { mutableFloatStateOf(if (showPopup) 180f else 0f) }

    // Eases the caret toward degrees instead of snapping, so opening animates 0 to 180 and closing
    // animates back.
    val rotation by animateFloatAsState(targetValue = degrees, label = "Rotation icon")

    // Keyed on showPopup, so it reruns on every open or close and sets the rotation target to
    // match.
    LaunchedEffect(showPopup) {
        degrees = if (showPopup) 180f else 0f
    }

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Tapping anywhere on the label or caret opens the menu; onDismissRequest closes it when
        // the user taps outside it.
        Row(
            modifier = Modifier.clickable {
                showPopup = true
            },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(
                text = stringResource(episodeFilter.labelResId),
                style = BravaLorTypography.body.copy(color = Color.White)
            )

            Icon(
                painter = painterResource(R.drawable.ic_care_down),
                contentDescription = stringResource(R.string.episodes_filter),
                modifier = Modifier
                    .rotate(degrees = rotation)
                    .size(16.dp),
                tint = Color.White
            )
        }

        DropdownMenu(
            expanded = showPopup,
            onDismissRequest = {
                showPopup = false
            },
            modifier = Modifier
                .background(color = darkGray),
            offset = DpOffset(0.dp, 8.dp),
            properties = PopupProperties(
                focusable = true
            )
        ) {
            // The entry equal to episodeFilter is drawn in magenta at weight W700, and the others
            // in white at W600.
            EpisodeFilter.entries.forEach { filter ->
                DropdownMenuItem(
                    text = {
                        Text(
                            text = stringResource(filter.labelResId),
                            style = BravaLorTypography.body.copy(
                                color = if (filter == episodeFilter) magenta else Color.White,
                                fontSize = 13.nonScaledSp,
                                fontWeight = if (filter == episodeFilter) FontWeight.W700 else FontWeight.W600
                            )
                        )
                    },
                    onClick = {
                        onFilterChange(filter)
                        showPopup = false

                    },
                    modifier = Modifier
                        .height(48.dp)
                        .width(160.dp)
                )
            }
        }
    }
}

/**
 * ALL gives null and FEATURED gives true; no entry yields false. The when has no else branch, so
 * adding an EpisodeFilter entry requires a new branch here.
 */
fun EpisodeFilter.getFilterBooleanValue(): Boolean? = when (this) {
    EpisodeFilter.ALL -> null
    EpisodeFilter.FEATURED -> true
}

@Preview
@Composable
fun EpisodesFilterComponentPreview() {
    BravaLorTheme {
        // The no-op callback means choosing an item in the preview leaves the label on ALL.
        EpisodesFilterComponent(
            episodeFilter = EpisodeFilter.ALL,
            onFilterChange = {}
        )
    }
}
