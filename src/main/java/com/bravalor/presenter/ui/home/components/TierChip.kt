/*
 * Draws a small pill-shaped tier badge: a leading icon painted with the caller's brush, a fixed
 * white "PLUS" label and the caller's tier image, laid out left to right on a dark background. The
 * leading icon is loaded through ImageVector.vectorResource, so its id must point to a vector
 * drawable, while tierIcon goes through painterResource. The chip holds no state and handles no
 * clicks.
 */
package com.bravalor.presenter.ui.home.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.darkGray
import com.bravalor.presenter.utils.nonScaledSp

@Composable
fun TierChip(
    @DrawableRes tierIcon: Int,
    @DrawableRes leadingIcon: Int,
    brush: Brush
) {

    // The 999.dp corner radius is larger than half of any likely chip height, so the corners clamp
    // into a full pill. The background comes before the padding, so the dark fill also covers the
    // 6.dp inset.
    Row(
        modifier = Modifier
            .background(darkGray, shape = RoundedCornerShape(999.dp))
            .padding(horizontal = 6.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            ImageVector.vectorResource(id = leadingIcon),
            "",
            modifier = Modifier
                .size(12.dp)
                // Offscreen layer so the brush is blended only onto the icon's own pixels
                .graphicsLayer(alpha = 0.99f)
                .drawWithCache {
                    onDrawWithContent {
                        // The white-tinted icon must be drawn first, because SrcAtop keeps only
                        // the destination's alpha: drawing the brush before the content would
                        // leave nothing for it to land on.
                        drawContent()
                        // The brush is painted only where the icon already has pixels, so a
                        // gradient brush takes the icon's exact shape.
                        drawRect(brush, blendMode = BlendMode.SrcAtop)
                    }
                },
            tint = Color.White
        )
        Text(
            text = "PLUS",
            modifier = Modifier.padding(horizontal = 2.dp),
            style = BravaLorTypography.caption1.copy(
                color = Color.White,
                fontSize = 12.nonScaledSp
            )
        )
        // With no size modifier the tier image is drawn at its intrinsic size, and its null
        // description keeps it out of accessibility output.
        Image(painter = painterResource(id = tierIcon), contentDescription = null)
    }
}
