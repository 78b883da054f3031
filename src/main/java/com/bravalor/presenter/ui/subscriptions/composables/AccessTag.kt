/*
 * Draws a small horizontal tag made of a magenta-tinted vector icon followed by a caption label.
 * The ear drawable and the text "Podcasts" are defaults, so the tag can be called with no
 * arguments.
 */
package com.bravalor.presenter.ui.subscriptions.composables

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.theme.magenta2
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.utils.nonScaledSp

@Composable
fun AccessTag(
    @DrawableRes icon: Int = R.drawable.ear,
    title: String = "Podcasts"
) {
    // The end padding of 10.dp keeps this tag apart from whatever follows it in a parent row. Top
    // alignment lines up the tops of an icon and text of different heights.
    Row(
        modifier = Modifier.padding(end = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // A null content description marks the icon as decorative, so only the title text is
        // announced.
        Icon(
            imageVector = ImageVector.vectorResource(icon),
            contentDescription = null,
            tint = magenta2
        )
        Spacer(modifier = Modifier.width(6.dp))
        // The copy call replaces only the font size of caption2 with 12.nonScaledSp and keeps its
        // other style attributes.
        Text(
            text = title,
            style = BravaLorTypography.caption2.copy(
                fontSize = 12.nonScaledSp
            )
        )
    }
}
