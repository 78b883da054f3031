/*
 * Draws a full-width text button with an uppercased label and a 3 dp bar along its bottom edge.
 * isSelected drives both parts: when selected, the text and the bar are magenta; when not
 * selected, the text is white and the bar is transparent.
 */
package com.bravalor.presenter.ui.authentication.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.toUpperCase
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravalor.presenter.ui.theme.magenta
import com.bravalor.presenter.ui.theme.raleway

@Composable
fun ButtonWithBottomBorder(
    modifier: Modifier = Modifier,
    buttonText: String = "Log in",
    onClick: () -> Unit = {},
    isSelected: Boolean = true
) {
    // The Box lets the bar sit over the button's bottom edge instead of stacking below it, and the
    // caller's modifier sizes the whole widget.
    Box(modifier) {

        TextButton(
            onClick = onClick,
            modifier = Modifier.align(Alignment.Center)
                .fillMaxWidth()
        ) {
            Text(
                buttonText.toUpperCase(Locale.current),
                style = TextStyle(
                    color = if (isSelected) magenta else Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight(700),
                    fontFamily = raleway,
                    letterSpacing = 0.42.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 20.sp
                )
            )
        }

        // When not selected, the bar is transparent but still laid out at 3 dp, so toggling
        // selection does not shift the layout.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(height = 3.dp)
                .background(color = if (isSelected) magenta else Color.Transparent)
                .align(alignment = Alignment.BottomCenter)
        )
    }
}
