/*
 * Draws a full-width Material3 button with a fixed height of 44dp and rounded corners, showing an
 * image and then a centered label. Colours, label, icon, click handler and enabled state are all
 * set through parameters.
 */
package com.bravalor.presenter.ui.authentication.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.facebookBlue

/**
 * With its defaults this draws the blue button with the facebook_logo drawable; icon must be
 * a drawable resource id.
 */
@Composable
fun SocialButton(
    modifier: Modifier = Modifier,
    text: String = "Log in",
    onClick: () -> Unit = { },
    backgroundColor: Color = facebookBlue,
    fontColor: Color = Color.White,
    icon: Int = R.drawable.facebook_logo,
    isEnabled: Boolean = true
) {
    // The caller's modifier is chained after fillMaxWidth and height, so its own size modifiers
    // are limited by the full width and the 44dp height set first.
    Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .then(modifier),
        enabled = isEnabled,
        shape = RoundedCornerShape(4.dp),
        colors = ButtonDefaults.buttonColors(backgroundColor)
    ) {
        // The same contentDescription "icon" is used for every icon passed in.
        Image(
            painter = painterResource(id = icon),
            contentDescription = "icon"
        )

        // The footnote style is copied with its colour, size and font family replaced, so its
        // other settings still apply.
        Text(
            text = text,
            style = BravaLorTypography.footnote.copy(
                color = fontColor,
                fontSize = 16.sp,
                fontFamily = FontFamily.SansSerif
            ),
            textAlign = TextAlign.Center,
        )
    }
}
