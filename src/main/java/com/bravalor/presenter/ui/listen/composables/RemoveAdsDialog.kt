/*
 * Shows a modal upsell card offering a commercial-free, higher-quality membership tier, with a
 * join button and a close icon. Both actions only call the caller's callbacks; the dialog does not
 * change its own visibility, so the caller must flip showDialog to hide it.
 */
package com.bravalor.presenter.ui.listen.composables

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
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.bravalor.presenter.R
import com.bravalor.presenter.ui.authentication.components.ReusableButton
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.background
import com.bravalor.presenter.ui.theme.magenta

/**
 * Every parameter has a default, so a bare call shows the dialog with both buttons doing nothing.
 */
@Composable
fun RemoveAdsDialog(
    showDialog: Boolean = true,
    onClose: () -> Unit = {},
    onJoinPlusClick: () -> Unit = {}
){
    // When showDialog is false nothing is composed, which removes the dialog window entirely
    // rather than hiding it.
    if (showDialog) {
        // With back press and outside taps disabled and an empty onDismissRequest, the close icon
        // is the only way to leave the dialog, and only if onClose sets showDialog to false.
        Dialog(
            onDismissRequest = {  },
            properties = DialogProperties(
                dismissOnBackPress = false, // Prevent closing with back press
                dismissOnClickOutside = false // Prevent closing by tapping outside
            ),
        ) {
            // The background and the border share the same 8dp rounded shape so the magenta
            // outline follows the filled corners. Padding comes after both, so it insets the
            // content and not the outline.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        background,
                        shape = RoundedCornerShape(8.dp)
                    ).border(1.dp, magenta,shape= RoundedCornerShape(8.dp))
                    .padding(25.dp),
                contentAlignment = Alignment.TopStart // Align content to the top-start
            ) {
                // The column is centered horizontally, so the logo, the texts and the button stack
                // on one centered axis inside the padded card.
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(R.drawable.sword_logo_plus),
                        contentDescription = "logo",
                    )
                    Text(
                        text = "HQ/Commercial-Free",
                        style = BravaLorTypography.header3.copy(
                            color = magenta,
                            fontSize = 25.sp,
                        ),
                        textAlign = TextAlign.Center
                    )
                    Text(
                        text = "Choose your membership tier, and listen your favorite podcasts in the best quality",
                        style = BravaLorTypography.bodySmall.copy(
                            color = Color.White,
                            textAlign = TextAlign.Center
                        ),
                        modifier = Modifier.padding(vertical = 10.dp)
                    )
                    Spacer(modifier = Modifier.height(20.dp))
                    // The click is wrapped in a lambda that forwards to onJoinPlusClick. Any
                    // purchase or navigation step is left to the caller.
                    ReusableButton(
                        text = stringResource(R.string.join_plus_now_label),
                        onClick = { onJoinPlusClick() }
                    )
                }

            }

            // The row is a sibling of the card Box rather than a child, so the close button is
            // laid over the card's top-end corner and sits outside its 25dp padding.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                // onClose is passed straight through, so a tap runs whatever the caller supplied,
                // including the default no-op.
                IconButton(onClick = onClose) {
                    Icon(
                        imageVector = Icons.Default.Close,
                        contentDescription = "Close Dialog",
                        tint = Color.White
                    )
                }
            }

        }
    }
}
