/*
 * Draws a toast-style banner in a Popup that stays open until the caller passes visible = false,
 * because both ways of closing it only report through onDismiss. The caller's modifier goes on the
 * coloured row, ahead of the background and the start padding. The message takes whatever width
 * the optional icon and the close button leave it.
 */
package com.bravalor.presenter.ui.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.error

/**
 * Toast-like message in a popup at the top of its parent: icon, message and a close button on the
 * accent colour. Shown while visible is true; the close button and a dismiss request call
 * onDismiss. An icon of 0 shows no icon.
 */
@Composable
fun PopupWindowDialog(
    modifier: Modifier = Modifier,
    visible: Boolean = true,
    message: String,
    accentColor: Color = error,
    icon: Int = R.drawable.warning_diamond,
    onDismiss: () -> Unit = {}
) {
    // Returning before the Popup is composed means a hidden banner creates no popup window at all,
    // rather than an empty one.
    if (!visible) return
    // TopCenter positions the popup against the parent layout it is composed in, so where the
    // banner appears depends on the caller.
    Popup(alignment = Alignment.TopCenter, onDismissRequest = onDismiss) {
        // The caller's modifier comes before background, so any padding it adds lies outside the
        // coloured shape and any size it sets bounds the shape itself.
        Row(
            modifier = modifier
                .background(accentColor, RoundedCornerShape(8.dp))
                .padding(start = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 0 is not a valid Android resource id, so painterResource is never reached with it,
            // and the icon and its 8dp spacer are dropped together.
            if (icon != 0) {
                Icon(
                    painter = painterResource(id = icon),
                    contentDescription = null,
                    tint = Color.White,
                    modifier = Modifier.size(20.dp)
                )
                Spacer(modifier = Modifier.width(8.dp))
            }
            // weight(1f, fill = false) lets a long message wrap within the space left after the
            // icon and the close button, so it cannot push the button out of the row, while a
            // short message keeps only its own width.
            Text(
                text = message,
                style = BravaLorTypography.callout,
                modifier = Modifier.weight(1f, fill = false)
            )
            // The row pads only at the start; the IconButton's own touch-target size supplies the
            // space after the 16dp close icon.
            IconButton(onClick = onDismiss) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_close_x),
                    contentDescription = "Close",
                    tint = Color.White,
                    modifier = Modifier.size(16.dp)
                )
            }
        }
    }
}
