/*
 * Two Compose buttons for authentication screens that paint their background on a wrapping Box
 * rather than on the Material Button itself. Each Button gets a transparent container so the Box's
 * fill shows through, and the caller's modifier is extended with that fill before it reaches the
 * Box. ReusableButton switches from gradient to a gray fill and dims its label when disabled.
 * ButtonWithIcon always keeps the gradient at a fixed 45dp height and adds a trailing icon.
 */
package com.bravalor.presenter.ui.authentication.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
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
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.gradient
import com.bravalor.presenter.ui.theme.lightGray
import com.bravalor.presenter.ui.theme.mediumGray
import com.bravalor.presenter.ui.theme.raleway
import com.bravalor.presenter.utils.nonScaledSp

/**
 * Both the Box fill and the label color follow isEnabled, so the disabled state stays visible even
 * though the Button container is transparent.
 */
@Composable
fun ReusableButton(
    modifier: Modifier = Modifier,
    text: String = "LOG IN",
    onClick: () -> Unit = {},
    isEnabled: Boolean = true
) {
    // The caller's modifier comes before the background, so any padding it carries shrinks the
    // painted area instead of surrounding it.
    val buttonEnabledBackgroundColor = modifier
        .then(
            if (isEnabled) {
                // Using ButtonDefaults.shape makes the fill follow the Button's rounded outline
                // instead of drawing a plain rectangle behind it.
                Modifier.background(
                    brush = gradient, shape = ButtonDefaults.shape,
                )
            } else {
                Modifier.background(
                    color = mediumGray, shape = ButtonDefaults.shape
                )
            }
        )
    Box(
        modifier = buttonEnabledBackgroundColor
    ) {
        // The transparent container lets the Box fill show through. The mediumGray disabled
        // container matches the Box's gray fill when disabled.
        Button(
            onClick = onClick,
            enabled = isEnabled,
            colors = ButtonDefaults.buttonColors(
                containerColor = Color.Transparent,
                disabledContainerColor = mediumGray
            )
        ) {
            // The caller's modifier is applied only on the outer Box.
            Text(
                text = text,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = 0.dp, vertical = 0.dp
                    ),
                style = TextStyle(
                    color = if (isEnabled) Color.White else lightGray,
                    fontSize = 14.nonScaledSp,
                    fontWeight = FontWeight(700),
                    fontFamily = raleway,
                    letterSpacing = 0.28.nonScaledSp,
                    textAlign = TextAlign.Center,
                    lineHeight = 18.nonScaledSp,
                ),
            )
        }
    }
}

@Composable
fun ButtonWithIcon(
    modifier: Modifier = Modifier,
    text: String = "LOG IN",
    onClick: () -> Unit = {},
    isEnabled: Boolean = true,
    icon: Int = R.drawable.caret_right,
    iconSize: Dp = 16.dp
) {

    // The gradient is drawn regardless of isEnabled. When the button is disabled, the Button's
    // mediumGray disabled container is drawn above it. The 45dp height comes after the caller's
    // modifier, so a height the caller sets there takes precedence.
    val buttonEnabledBackgroundColor = modifier
        .then(
            Modifier
                .height(45.dp)
                .background(
                    brush = gradient, shape = ButtonDefaults.shape,
                )
        )

    Box(
        modifier = buttonEnabledBackgroundColor
    ) {
        // fillMaxWidth stretches the Button across the Box, so the clickable area lines up with
        // the gradient.
        Button(
            onClick = onClick,
            modifier = Modifier.fillMaxWidth(),
            enabled = isEnabled,
            colors = ButtonDefaults.buttonColors(
                containerColor = Color.Transparent,
                disabledContainerColor = mediumGray
            )
        ) {
            // The Button content is a row, so the text, spacer and icon sit side by side.
            Text(
                text = text, style = BravaLorTypography.subheadline, textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.width(8.dp))

            // The icon id must name a vector drawable because it is loaded with vectorResource. A
            // null contentDescription marks the icon as decorative.
            Icon(
                imageVector = ImageVector.vectorResource(icon),
                contentDescription = null,
                modifier = Modifier
                    .size(iconSize)
                    .align(Alignment.CenterVertically),
                tint = Color.White
            )
        }
    }

}
