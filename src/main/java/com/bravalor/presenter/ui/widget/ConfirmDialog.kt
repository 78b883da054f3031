/*
 * Shows a modal confirmation card with a centred title and description, an Ok button, a Cancel
 * button and a close icon. The dialog never hides itself, because its visibility depends only on
 * showDialog. The caller has to set that flag to false from onConfirm or onCancel, which are the
 * only ways to leave it. The close icon runs the same onCancel as the Cancel button.
 */
package com.bravalor.presenter.ui.widget

import androidx.compose.foundation.BorderStroke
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.bravalor.presenter.ui.theme.background
import com.bravalor.presenter.ui.theme.darkGray
import com.bravalor.presenter.ui.theme.magenta
import com.bravalor.presenter.ui.theme.BravaLorTypography

@Composable
fun ConfirmDialog(
    title: String = "",
    description: String = "",
    showDialog: Boolean = true,
    onCancel: (() -> Unit)? = null,
    onConfirm: (() -> Unit)? = null
) {
    // When this is false, nothing is composed, so the dialog leaves the composition entirely
    // rather than being hidden.
    if (showDialog) {
        // The dismiss handler is empty and back press is turned off, so an outside tap or the back
        // key leaves the dialog open. If both callbacks are null, no control closes it.
        Dialog(onDismissRequest = {}, DialogProperties(dismissOnBackPress = false)) {
            // The same 8.dp rounded shape goes to both background and border so their corners
            // match. Padding comes last, so it insets the content inside the border.
            Box(
                Modifier
                    .fillMaxWidth()
                    .background(background, RoundedCornerShape(8.dp))
                    .border(1.dp, magenta, RoundedCornerShape(8.dp))
                    .padding(30.dp)
            ) {
                Column(
                    Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Spacer(modifier = Modifier.height(10.dp))
                    Text(
                        text = title,
                        style = BravaLorTypography.header4.copy(Color.White),
                        textAlign = TextAlign.Center
                    )
                    // An empty description still takes one line of height plus 10.dp above and
                    // below, so the gap between title and buttons stays.
                    Text(
                        text = description,
                        modifier = Modifier.padding(vertical = 10.dp),
                        textAlign = TextAlign.Center,
                        style = BravaLorTypography.bodySmall.copy(Color.White),
                    )
                    // The Row only wraps its two buttons, so the Column centres them as a group
                    // instead of spreading them across the width.
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Confirm sits on the left. A null onConfirm makes a tap do nothing.
                        OutlinedButton(
                            onClick = { onConfirm?.invoke() },
                            modifier = Modifier,
                            border = BorderStroke(1.dp, Color.White),
                            colors = ButtonDefaults.outlinedButtonColors(containerColor = darkGray)
                        ) {
                            Text(text = "Ok")
                        }

                        Spacer(modifier = Modifier.width(10.dp))

                        OutlinedButton(
                            onClick = { onCancel?.invoke() },
                            border = BorderStroke(1.dp, magenta),
                            colors = ButtonDefaults.outlinedButtonColors(containerColor = magenta)
                        ) {
                            Text(text = "Cancel")
                        }
                    }
                }
            }
            // This is a second child of the dialog content, outside the card's Box, and it is laid
            // over the card. Full width with End arrangement puts the close icon in the top-right
            // corner.
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End
            ) {
                IconButton(
                    onClick = {
                        onCancel?.invoke()
                    }
                ) {
                    Icon(
                        imageVector = Icons.Outlined.Close,
                        contentDescription = null
                    )
                }
            }
        }
    }
}
