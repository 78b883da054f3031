/*
 * Shows a list of strings as wrapping transparent chips that animate in and out with the
 * visibility flag, and previews it with three sample tags.
 */
package com.bravalor.presenter.ui.episodes.composables

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bravalor.presenter.ui.theme.darkGray50
import com.bravalor.presenter.ui.widget.RectangleShipWidget

/**
 * The opt-in is required because FlowRow is marked experimental.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun BonusContentTags(
    modifier: Modifier = Modifier,
    visible: Boolean = true,
    bonusContentTags: List<String>,
) = AnimatedVisibility(visible, modifier) {
    // The caller's modifier goes to AnimatedVisibility, so FlowRow gets a plain Modifier; chips
    // wrap onto a new row when the width runs out.
    FlowRow(
        modifier = Modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // An empty list gives an empty row with no chips.
        bonusContentTags.forEach {
            RectangleShipWidget(text = it, backgroundColor = Color.Transparent, textColor = darkGray50)
        }
    }
}

@Preview
@Composable
fun BonusContentTagsPreview() {
    BonusContentTags(
        bonusContentTags = listOf("tag1", "tag2", "tag3")
    )
}
