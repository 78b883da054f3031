/*
 * Shows a centered light-gray countdown line telling the user how long until the email can be
 * resent.
 */
package com.bravalor.presenter.ui.authentication.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.lightGray

@Composable
fun CountDownText(timeInSeconds: Long = 1) {
    val minutes = (timeInSeconds / 60).toInt()
    val seconds = (timeInSeconds % 60).toInt()
    // With 125 seconds, minutes 2 and seconds 5 give " 2:05"; %2d pads the minutes with a space.
    val timeText = String.format("%2d:%02d", minutes, seconds)

    Text(
        text = "$timeText" +
                "s to resend email",
        textAlign = TextAlign.Center,
        style = BravaLorTypography.callout.copy(
            color = lightGray
        )
    )
}
