/*
 * Fills the whole screen with a vertically centered upgrade prompt: a logo image, a two-part
 * styled message and a full-width button with a magenta outline. The composable takes no
 * parameters and keeps no state. The message is built as a single annotated string, so the plain
 * sentence and the bold product name wrap and center together inside one Text.
 */
package com.bravalor.presenter.ui.home.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.theme.background
import com.bravalor.presenter.ui.theme.magenta
import com.bravalor.presenter.ui.theme.raleway

@Composable
fun UpgradeToPlus(

) {
    // fillMaxSize gives the column the full screen, so that Arrangement.Center can center the
    // stacked children vertically and the background color reaches every edge.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(background),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // No size is set, so the image takes its intrinsic size. Crop only comes into play when
        // the column is narrower than that size; the image then scales to fill its bounds and the
        // overflow is clipped.
        Image(
            painter = painterResource(id = R.drawable.sword_logo_plus),
            contentDescription = "Background Image",
            contentScale = ContentScale.Crop
        )
        val message = buildAnnotatedString {
            // The two spans differ only in weight, 500 here and Bold (700) below. The other
            // attributes are repeated so that each span stands alone.
            withStyle(
                style = SpanStyle(
                    fontSize = 14.sp,
                    fontWeight = FontWeight(500),
                    color = Color.White,
                    fontFamily = raleway
                )
            ) {
                // The trailing space is what separates this sentence from the bold span that
                // follows.
                append("Log into your account, choose your membership tier, and get instant access to ")
            }
            withStyle(
                style = SpanStyle(
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    color = Color.White,
                    fontFamily = raleway
                )
            ) {
                append("Sword and Scale +PLUS")
            }
        }
        // The 17.dp padding applies on all four sides. TextAlign.Center centers each wrapped line,
        // not just the block as a whole.
        Text(
            text = message,
            modifier = Modifier.padding(17.dp),
            textAlign = TextAlign.Center
        )
        // The column has no horizontal padding, so fillMaxWidth stretches the button from edge to
        // edge. The default outlined colors stay, and only the border is replaced with a 1.dp
        // magenta stroke.
        OutlinedButton(
            onClick = {},
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.outlinedButtonColors(),
            border = BorderStroke(
                width = 1.dp,
                color = magenta
            )
        ) {

        }
    }
}
