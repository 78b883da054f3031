/*
 * Shows a bonus item's title and, when it has one, a collapsible description, fading the whole
 * block in or out as the visible flag changes. The expanded or collapsed state is kept inside this
 * composable, while the scroll position comes from the caller's ScrollState, so the caller owns
 * it.
 */
package com.bravalor.presenter.ui.episodes.activities

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.ScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.bravalor.presenter.R
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.widget.ExpandableText
import com.bravalor.presenter.utils.nonScaledSp

@Composable
fun BonusContentDescription(
    title: String,
    description: String,
    scrollState: ScrollState,
    visible: Boolean,
    modifier: Modifier = Modifier,
) {
    // This flag is remembered outside AnimatedVisibility, so hiding and reshowing the block keeps
    // the description expanded or collapsed for as long as this composable stays in the
    // composition.
    var bonusContentDescriptionIsExpanded by remember { mutableStateOf(false) }
    // Both transitions use the default fade specs, with no custom duration or easing.
    val enter = fadeIn()
    val exit = fadeOut()

    AnimatedVisibility(
        visible = visible,
        enter = enter,
        exit = exit,
        modifier = modifier
    ) {
        // Arrangement.Bottom pushes the text to the bottom of the filled area when it is shorter
        // than the space, and verticalScroll lets a longer, expanded description scroll.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                style = BravaLorTypography.body.copy(
                    fontSize = 16.nonScaledSp
                ),
                modifier = Modifier
                    .padding(start = 16.dp, bottom = 4.dp)
            )
            // An empty description draws no ExpandableText at all, so only the title shows.
            if (description.isNotEmpty()) {
                // onExpand flips the flag, so the same callback handles both the view more and the
                // view less taps.
                ExpandableText(
                    text = description,
                    isExpanded = bonusContentDescriptionIsExpanded,
                    onExpand = {
                        bonusContentDescriptionIsExpanded =
                            !bonusContentDescriptionIsExpanded
                    },
                    modifier = Modifier.padding(
                        start = 16.dp,
                    ),
                    seeMoreText = stringResource(R.string.view_more),
                    seeLessText = stringResource(R.string.view_less)
                )
            }
        }
    }
}
