/*
 * Draws a pill-shaped badge for a subscription tier: a rounded background painted with the tier's
 * brush, holding a row with the tier's leading icon and its name. The small flag shrinks the icon,
 * the gap and the text together, so the two sizes keep the same layout.
 */
package com.bravalor.presenter.ui.subscriptions.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.bravalor.network.entities.Tier
import com.bravalor.presenter.ui.theme.raleway
import com.bravalor.presenter.utils.getBrush
import com.bravalor.presenter.utils.getLeadingIcon
import com.bravalor.presenter.utils.nonScaledSp

@Composable
fun SupporterTag(small: Boolean = false, tier: Tier = Tier()){
    // Background comes before padding, so the brush also fills the padded margin; a 999.dp corner
    // radius is larger than half the badge height, which turns both ends into full semicircles.
    Box(
        modifier = Modifier
            .background(tier.getBrush, shape = RoundedCornerShape(999.dp))
            .padding(horizontal = 5.dp, vertical = 2.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A null contentDescription leaves the icon out of accessibility; the tier name next
            // to it carries the meaning.
            Icon(
                ImageVector.vectorResource(tier.getLeadingIcon),
                modifier = Modifier.size((if (small) 6 else 12).dp),
                contentDescription = null
            )
            Spacer(modifier = Modifier.width(if (small) 1.3.dp else 3.dp))
            // Text colour is fixed near-black for every tier, whatever the brush behind it.
            Text(tier.name,
                style = TextStyle(
                    color = Color(0xFF090909),
                    fontSize = if (small) 5.nonScaledSp else 9.65.nonScaledSp,
                    fontWeight = FontWeight(600),
                    fontFamily = raleway,
                    textAlign = TextAlign.Center
                )
            )
        }
    }

}
