/*
 * Renders a text label with a rounded background and a 1dp border in the text colour, so the
 * outline always matches the text.
 */
package com.bravalor.presenter.ui.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.darkGray
import com.bravalor.presenter.ui.theme.lightGray

/**
 * Small text chip. isFullyRounded gives a pill shape instead of 4dp corners; onClick, when
 * given, makes the chip clickable.
 */
@Composable
fun RectangleShipWidget(
    text: String,
    modifier: Modifier = Modifier,
    backgroundColor: Color = darkGray,
    textColor: Color = lightGray,
    isFullyRounded: Boolean = false,
    onClick: (() -> Unit)? = null
) {
    // RoundedCornerShape(50) is a percentage of the shorter side, which gives semicircular ends at
    // any chip height.
    val shape = if (isFullyRounded) RoundedCornerShape(50) else RoundedCornerShape(4.dp)
    // Because clickable comes before padding, the click area and ripple cover the whole chip, and
    // the 8dp by 2dp padding sits inside the border.
    Text(
        text = text,
        color = textColor,
        style = BravaLorTypography.caption2,
        modifier = modifier
            .background(backgroundColor, shape)
            .border(1.dp, textColor, shape)
            .then(if (onClick != null) Modifier.clickable { onClick() } else Modifier)
            .padding(horizontal = 8.dp, vertical = 2.dp)
    )
}
