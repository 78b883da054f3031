/*
 * Shows a text that collapses to one ellipsized line with a "see more" link and expands to the
 * full text with a "see less" link. The caller owns the expanded state: it passes isExpanded in
 * and must write back the value reported through onExpand. The only state kept here is the
 * collapsed line's last TextLayoutResult. That result decides whether the expand link is shown,
 * and the surrounding Box animates the height change when the branch switches.
 */
package com.bravalor.presenter.ui.widget

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.utils.getNonScaledSp

/**
 * Shared by both links: caption1 with a fixed 13sp size, weight 600 and end alignment.
 */
val seeMoreLessStyle = BravaLorTypography.caption1.copy(
    fontSize = 13.sp,
    fontWeight = FontWeight.W600,
    textAlign = TextAlign.End
)

@Composable
fun ExpandableText(
    text: String,
    isExpanded: Boolean,
    onExpand: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    seeMoreText: String = "See more",
    seeLessText: String = "See less",
) {
    // Layout of the collapsed single line, used to decide whether "see more" is needed
    var layoutResult by remember { mutableStateOf<TextLayoutResult?>(null) }
    // On first composition layoutResult is still null, so this is false and no link is drawn. The
    // link appears on the next recomposition, after onTextLayout has stored a result. While
    // expanded, the result from the last collapsed layout stays in state but is not read.
    val hasVisualOverflow = layoutResult?.hasVisualOverflow ?: false
    // Body text uses getNonScaledSp(14) rather than a plain 14.sp value.
    val style = BravaLorTypography.bodySmall.copy(
        fontSize = getNonScaledSp(14)
    )
    // animateContentSize is chained onto the caller's modifier so the jump between one line and
    // the full text animates instead of snapping.
    Box(
        modifier.animateContentSize(),
        contentAlignment = Alignment.TopStart
    ) {
        if (isExpanded) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = text,
                    style = style
                )
                // Gives a 4dp gap between the full text and the "see less" link.
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = seeLessText,
                    modifier = Modifier.clickable {
                        // Only reports the wish to collapse; the widget changes only once the
                        // caller passes isExpanded = false back in.
                        onExpand(false)
                    },
                    style = seeMoreLessStyle
                )
            }
        } else {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // In a Row, weighted children are measured after unweighted ones. Once the link
                // appears, the text gets only the width left over and stays overflowing, so the
                // link does not flicker away.
                Text(
                    text = text,
                    modifier = Modifier.weight(1f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    onTextLayout = { layoutResult = it },
                    style = style
                )
                // Text that fits on one line gets no link, so there is nothing to expand.
                if(hasVisualOverflow) {
                    Text(
                        text = seeMoreText,
                        modifier = Modifier
                            .padding(end = 16.dp)
                            .clickable {
                                onExpand(true)
                            },
                        style = seeMoreLessStyle
                    )
                }
            }
        }
    }
}

@Preview
@Composable
fun PreviewExpandableText() {
    // The preview holds the hoisted state itself so that tapping the links toggles it in
    // interactive mode.
    var isExpanded by remember {
        mutableStateOf(false)
    }
    ExpandableText(
        text = "is simply dummy text of the printing and " +
                "typesetting industry. Lorem Ipsum has been the industry's " +
                "standard dummy text ever since the 1500s, when an " +
                "unknown printer took a galley of type and scrambled it to " +
                "make a type specimen book. It has survived not only five " +
                "centuries, but also the leap into electronic typesetting, " +
                "remaining essentially unchanged. It was popularised in the " +
                "1960s with the release of Letraset sheets containing " +
                "Lorem Ipsum passages, and more recently with desktop " +
                "publishing software like Aldus PageMaker including " +
                "versions of Lorem Ipsum.",
        isExpanded = isExpanded,
        onExpand = {
            isExpanded = it
        },
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
    )
}
