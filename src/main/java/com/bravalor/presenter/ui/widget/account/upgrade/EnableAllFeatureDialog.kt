/*
 * Shows a modal upgrade prompt in Compose: a dialog holding a logo, a title, a fixed message and a
 * join button, with a close icon laid over the top end. The function keeps no state of its own.
 * Both buttons only invoke the lambdas passed in, so the caller decides what happens on each.
 */
package com.bravalor.presenter.ui.widget.account.upgrade

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.authentication.components.ReusableButton
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.background
import com.bravalor.presenter.ui.theme.magenta
import com.bravalor.presenter.ui.theme.magenta2
import com.bravalor.presenter.utils.nonScaledSp

/**
 * Upgrade prompt that renders nothing unless showDialog is true. The caller owns that flag, so
 * onDismiss must set it to false to hide the dialog.
 */
@Composable
fun EnableAllFeatureDialog(
    showDialog: Boolean = true,
    onDismiss: () -> Unit = {},
    title: String? = stringResource(id = R.string.need_more_label),
    onJoinClick: () -> Unit = {}
) {
    if (showDialog) {
        // The dismiss request handler is an empty lambda and back-press dismissal is turned off,
        // so neither a tap outside nor the back button closes the dialog; the close icon is the
        // only way out.
        Dialog(
            onDismissRequest = {},
            properties = DialogProperties(dismissOnBackPress = false),

            ) {
            // Box stacks its children in order, so the Row declared after the Column is drawn on
            // top of it. Its full width and end arrangement pin the close icon to the top-right
            // corner, inside the 16dp padding.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = background,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .border(1.dp, color = magenta, shape = RoundedCornerShape(8.dp))
                    .padding(16.dp)
            ) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally

                ) {
                    Image(painter = painterResource(id = R.drawable.sword_logo_plus), contentDescription = "logo")
                    Spacer(modifier = Modifier.height(10.dp))
                    // A null title shows as an empty line of text. When the argument is omitted,
                    // the title defaults to the need_more_label string.
                    Text(
                        text = title ?: "", style = BravaLorTypography.header3
                    .copy(color = magenta2, fontSize = 28.nonScaledSp),
                    )
                    Text(
                        text = stringResource(R.string.choose_membership_tier_label),
                        style = BravaLorTypography.bodySmall.copy(color = Color.White, fontSize = 14.nonScaledSp),
                        modifier = Modifier.padding(vertical = 10.dp),
                        textAlign = TextAlign.Center
                    )

                    // Tapping join calls onJoinClick and does nothing else. The dialog stays
                    // visible unless that handler also sets showDialog to false.
                    ReusableButton(text = stringResource(R.string.join_plus_now_label),onClick= onJoinClick )
                }
                // Close button at the top end
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top) {
                    // This is the only place onDismiss is called.
                    IconButton(onClick = onDismiss) {
                        Icon(Icons.Default.Close, contentDescription = "Close")
                    }
                }
            }
        }

    }
}
