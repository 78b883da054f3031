/*
 * Renders one subscription tier as a tappable card, combining the tier, name, interval, tags and
 * bestDeal fields of a SubscriptionModel with a price string and an optional savings string
 * supplied by the caller. The Box modifier chain builds the card frame and its conditional
 * decorations, and an inner Column stacks the tag row, name, price line, savings badge and access
 * tags. Nothing is stored between calls, so each recomposition rebuilds the price text and
 * decorations from the current arguments.
 */
package com.bravalor.presenter.ui.subscriptions.composables

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp

import com.bravalor.data.datasource.subscriptions.models.SubscriptionModel
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.advancedShadow
import com.bravalor.presenter.ui.theme.background
import com.bravalor.presenter.ui.theme.drawDiagonalLabel
import com.bravalor.presenter.ui.theme.iconButtonBackground
import com.bravalor.presenter.ui.theme.magenta
import com.bravalor.presenter.ui.theme.magenta2
import com.bravalor.presenter.utils.getBrush
import com.bravalor.presenter.utils.nonScaledSp

import java.util.Locale

/**
 * Displays a subscription tier as a clickable card.
 * It shows the tier tags, the tier name, the price, an optional savings badge and the access tags.
 * If the entry has a bestDeal, it is drawn with a magenta shadow, and with a "Best Deal" label when it is flagged as such.
 *
 * @param info The subscription tier information.
 * @param price The price of the subscription formatted as a string.
 * @param bestDeal The savings text shown in a badge, if any.
 * @param onItemClick The callback to be invoked when the item is clicked.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SubscriptionTierItem(
    info: SubscriptionModel, price: String, bestDeal: String? = null, onItemClick: () -> Unit = {},
) {
    // Modifier order matters here: the outer 10dp vertical padding sits outside clickable, so the
    // gap between cards does not respond to taps, while the final padding insets only the content.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 0.dp, end = 0.dp, top = 10.dp, bottom = 10.dp,
            )
            .clickable(onClick = onItemClick)
            .border(
                border = BorderStroke(1.dp, magenta2), shape = RoundedCornerShape(8.dp),
            )
            .then(
                if (info.bestDeal != null) {
                    // The shadow is applied before clip, so the clip does not cut it off and it
                    // can spread past the rounded bounds.
                    Modifier.advancedShadow(
                        color = magenta, shadowBlurRadius = 20.dp, cornersRadius = 8.dp,
                    )
                } else {
                    Modifier
                },
            )
            .clip(shape = RoundedCornerShape(8.dp))
            .background(color = iconButtonBackground.copy(alpha = 1f))
            .then(
                if (info.bestDeal != null && info.bestDeal!!.bestDeal) {
                    // The label needs a non-null bestDeal object whose own bestDeal flag is true;
                    // a non-null object with the flag false still gets the shadow but no label.
                    // Because it follows clip and background, it draws over the fill and stays
                    // inside the rounded corners.
                    Modifier.drawDiagonalLabel(
                        text = "Best Deal", color = magenta,
                    )
                } else {
                    Modifier
                },
            )
            .padding(horizontal = 16.dp, vertical = 10.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start,
        ) {
            Row(
                horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically,
            ) {
                // Both tags are driven by the same info.tier value, so the tier decides which
                // supporter and tier badges appear.
                SupporterTag(tier = info.tier)

                Spacer(modifier = Modifier.width(2.dp))

                TierTag(tier = info.tier)

                Spacer(modifier = Modifier.width(2.dp))
            }

            // The tier's brush fills the name text, giving each tier its own colouring.
            Text(
                text = info.name, style = BravaLorTypography.header4.copy(
                    brush = info.tier.getBrush,
                    fontSize = 20.nonScaledSp,
                ),
            )

            // SpaceBetween pushes the caret icon to the far right edge, whatever the width of the
            // price text.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically,
                ) {
                    // An empty price shows "loading..." in place of a price. Otherwise, price
                    // "$9.99" with interval "month" becomes "$9.99/Month".
                    val priceDetail = if (price.isNotEmpty()) {
                        val rawInterval = info.interval

                        val intervalCapitalized = if (rawInterval.isNotEmpty()) {
                            // Only the first character changes, and the rest of the interval is
                            // kept as given. Locale.ROOT keeps the result the same on every device
                            // locale.
                            val firstLetter = if (rawInterval[0].isLowerCase()) {
                                rawInterval[0].titlecase(Locale.ROOT)
                            } else {
                                rawInterval[0].toString()
                            }

                            firstLetter + rawInterval.substring(1)
                        } else {
                            // An empty interval still leaves the slash, so the line reads
                            // "$9.99/".
                            rawInterval
                        }

                        "$price/$intervalCapitalized"
                    } else {
                        "loading..."
                    }

                    Text(
                        text = priceDetail, style = BravaLorTypography.header4.copy(
                            fontSize = 20.nonScaledSp,
                        ),
                    )
                }

                // The caret is decorative; a null contentDescription keeps screen readers from
                // announcing it.
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.caret_right), contentDescription = null,
                    modifier = Modifier.size(12.dp),
                    tint = Color.White,
                )
            }
            Spacer(modifier = Modifier.height(4.dp))

            // The badge is shown only when the caller passes a non-null savings string. The 999dp
            // corner radius rounds the ends fully, giving a pill shape.
            bestDeal?.let {
                Row(
                    modifier = Modifier
                        .background(color = Color.White, shape = RoundedCornerShape(999.dp))
                        .padding(horizontal = 4.dp, vertical = 2.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        imageVector = ImageVector.vectorResource(R.drawable.money), contentDescription = null,
                        modifier = Modifier.size(12.dp),
                        tint = background,
                    )
                    Spacer(modifier = Modifier.width(2.dp))

                    // A savings value of "20%" is shown as "Save 20%".
                    Text(
                        text = "Save $bestDeal", style = BravaLorTypography.caption2.copy(
                            color = background,
                            fontSize = 11.nonScaledSp,
                        ),
                    )
                }
            }

            Spacer(modifier = Modifier.height(10.dp))

            // No row holds more than three tags: with four matching tags, the fourth wraps to a
            // second row, 6dp below the first.
            FlowRow(
                horizontalArrangement = Arrangement.Start,
                verticalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterVertically),
                maxItemsInEachRow = 3,
            ) {

                // Tags follow the order of info.tags. Any string that matches none of the four
                // names is skipped, and a repeated name renders its tag again. "Podcasts" relies
                // on AccessTag's default icon and title.
                for (tag in info.tags) {
                    if (tag == "Podcasts") {
                        AccessTag()
                    }
                    if (tag == "Videos") {
                        AccessTag(icon = R.drawable.video, title = "Videos")
                    }
                    if (tag == "Live-Stream") {
                        AccessTag(icon = R.drawable.microphone_stage, title = "Live-Stream")
                    }
                    if (tag == "Status Tag") {
                        AccessTag(icon = R.drawable.flag, title = "Status Tag")
                    }
                }
            }
        }
    }
}
