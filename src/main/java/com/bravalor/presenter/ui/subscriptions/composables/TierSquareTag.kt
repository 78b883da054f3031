/*
 * Draws a small rounded card with a row of supporter and tier badges above a product name, whose
 * text is painted with the tier's brush. The card's width is held between 94 and 120 dp, and the
 * border and fill share the same 8 dp rounded shape so their corners line up.
 */
package com.bravalor.presenter.ui.subscriptions.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravalor.network.entities.Tier
import com.bravalor.presenter.ui.theme.BravaLorTheme
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.darkGray
import com.bravalor.presenter.ui.theme.magenta
import com.bravalor.presenter.utils.getBrush
import com.bravalor.presenter.utils.nonScaledSp

@Composable
fun TierSquareTag(
    productName: String,
    background: Color = com.bravalor.presenter.ui.theme.background,
    tier: Tier = Tier()
) {
    // The outer column only sizes, frames and centres the card; spacing around the content comes
    // from the inner column's padding.
    Column(
        modifier = Modifier
            .sizeIn(minWidth = 94.dp, maxWidth = 120.dp)
            .wrapContentWidth()
            .border(0.34.dp, magenta, RoundedCornerShape(8.dp))
            .background(
                background,
                shape = RoundedCornerShape(8.dp)
            )
        ,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The product name has each space swapped for a line break, then capped at two lines, so a
        // name of three or more words is cut after its second word; for example, "Monthly
        // Subscription" becomes exactly two lines.
        Column(
            modifier = Modifier
                .padding(horizontal = 13.dp, vertical = 11.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The supporter badge and the tier badge sit side by side, 4 dp apart, and are centred
            // vertically against each other.
            Row(
                modifier = Modifier
                    .wrapContentWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                SupporterTag(
                    true,
                    tier
                )

                Spacer(Modifier.width(4.dp))

                TierTag(
                    tier,
                    darkGray,
                    true
                )
            }
            // Each word of the product name goes on its own line
            Text(
                text = productName.replace(" ", "\n"),
                modifier = Modifier
                    .fillMaxWidth(),
                lineHeight = 15.sp,
                maxLines = 2,
                style = BravaLorTypography.body.copy(
                    brush = tier.getBrush,
                    fontSize = 13.nonScaledSp
                )
            )
        }
    }
}

/**
 * The preview passes only a name, so the default background and the default Tier() are shown.
 */
@Preview
@Composable
fun TierSquareTagPreview() {
    // The card is wrapped in the app theme so that theme colours and typography resolve in the
    // preview.
    BravaLorTheme {
        TierSquareTag(productName = "Monthly Subscription")
    }
}
