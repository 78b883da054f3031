/*
 * Draws a confirmation dialog for removing a downloaded episode, with a close icon, a delete icon,
 * a title, a message and yes/no buttons. The caller owns the visibility flag and the two
 * callbacks: the dialog appears only while showDialog is true and never changes that flag itself.
 * Close and "no" both route to onDismiss, and "yes" routes to onRemove. A preview composable
 * renders it open with empty callbacks.
 */
package com.bravalor.presenter.ui.widget.downloads

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.bravalor.presenter.R
import com.bravalor.presenter.ui.authentication.components.ReusableButton
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.background
import com.bravalor.presenter.ui.theme.darkGray
import com.bravalor.presenter.ui.theme.magenta
import com.bravalor.presenter.utils.nonScaledSp

/**
 * Stateless dialog that only reports user choices. After onRemove or onDismiss the caller must set
 * showDialog to false, or the dialog keeps being composed and stays on screen.
 */
@Composable
fun RemoveFromDownloadsDialog(
    showDialog: Boolean,
    onDismiss: () -> Unit,
    onRemove: () -> Unit
) {
    // When the flag is false nothing is composed, so the Dialog window leaves the screen on the
    // next recomposition.
    if (showDialog) {
        // The dismiss request handler is empty and back-press dismissal is off, so tapping outside
        // or pressing back leaves it open. Only the close icon and the "no" button call onDismiss.
        Dialog(
            onDismissRequest = { },
            properties = DialogProperties(dismissOnBackPress = false)
        ) {
            // The background and the border use the same 8 dp rounded shape so the outline follows
            // the filled corners. Padding comes after the border, so content sits 16 dp inside the
            // outline.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(background, RoundedCornerShape(8.dp))
                    .border(1.dp, magenta, RoundedCornerShape(8.dp))
                    .padding(16.dp)
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center
                ) {
                    // Top bar that holds only the close button.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The weighted spacer takes all free width, which pushes the close icon to
                        // the right end even though the row arrangement is Start.
                        Spacer(modifier = Modifier.weight(1f))
                        // Calls the same onDismiss as the "no" button, so closing and declining
                        // behave the same for the caller.
                        IconButton(onClick = { onDismiss() }, modifier = Modifier.wrapContentWidth()) {
                            Icon(
                                painter = painterResource(id = android.R.drawable.ic_menu_close_clear_cancel),
                                contentDescription = "Close",
                                tint = Color.White
                            )
                        }
                    }
                    Icon(
                        painter = painterResource(id = R.drawable.ic_delete),
                        contentDescription = "delete", tint = magenta,
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                    // The title uses the header3 style with its size replaced by a fixed 18,
                    // whatever size the theme sets.
                    Text(
                        text = stringResource(R.string.dialog_remove_episode_title),
                        textAlign = TextAlign.Center,
                        style = BravaLorTypography.header3.copy(fontSize = 18.nonScaledSp)
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                    Text(
                        text = stringResource(R.string.dialog_remove_episode_message),
                        modifier = Modifier.padding(vertical = 10.dp),
                        textAlign = TextAlign.Center,
                        style = BravaLorTypography.bodySmall.copy(
                            color = Color.White,
                            fontSize = 14.nonScaledSp
                        )
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                    // Both buttons are 110 dp wide. SpaceEvenly splits the remaining row width
                    // into three equal gaps: before, between and after them.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Absolute.SpaceEvenly,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Confirms the removal. The button does not hide the dialog; that is left
                        // to whatever onRemove does with the caller's state.
                        OutlinedButton(onClick = { onRemove() },
                            modifier = Modifier
                                .width(110.dp)
                                .height(48.dp),
                            colors = ButtonDefaults.outlinedButtonColors(containerColor = darkGray),
                            border = BorderStroke(1.dp, Color.White)
                        ) {
                            Text(
                                text = stringResource(R.string.dialog_remove_episode_yes),
                                style = BravaLorTypography.bodySmall.copy(
                                    color = Color.White,
                                    fontSize = 14.nonScaledSp
                                )
                            )
                        }
                        // The shared app button is used for "no" and gets the same 110 dp width as
                        // "yes" to keep the pair symmetric.
                        ReusableButton(modifier = Modifier.width(110.dp), text = stringResource(R.string.dialog_remove_episode_no), onClick = { onDismiss() })
                    }
                }
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
fun RemoveFromDownloadsDialogPreview() {
    Box(modifier = Modifier.fillMaxSize()) {
        // The trailing lambda is the onRemove parameter; both callbacks are empty, so clicks in
        // the preview do nothing.
        RemoveFromDownloadsDialog(showDialog = true, onDismiss = { }) {
        }
    }
}
