/*
 * Builds a dialog card whose purchase button and close icon take their content from
 * BuyEpisodeDialogContents. A Box stacks a right-aligned close row over a centred column. The
 * close row and any dismiss request of the dialog both report through onDismiss.
 */
package com.bravalor.presenter.ui.widget.account.upgrade

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.bravalor.data.datasource.episodes.models.EpisodeModel
import com.bravalor.presenter.ui.theme.background
import com.bravalor.presenter.ui.theme.magenta

/**
 * Offers the purchase of a single episode. Renders nothing unless showDialog is true; the caller
 * owns that flag, so onDismiss must set it to false to hide the dialog.
 */
@Composable
fun BuyEpisodeDialog(
    showDialog: Boolean = true,
    episodeModel: EpisodeModel,
    onDismiss: () -> Unit = {}
) {
    if (showDialog) {
        // Back presses and taps outside the card reach onDismissRequest, so they go through the
        // same onDismiss as the close icon.
        Dialog(onDismissRequest = onDismiss) {
            // The card is 8dp-rounded with a 1dp magenta border and 16dp inner padding, and it
            // spans the width the dialog allows.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = background, shape = RoundedCornerShape(8.dp))
                    .border(1.dp, color = magenta, shape = RoundedCornerShape(8.dp))
                    .padding(16.dp)
            ) {
                // Both Box children start at the card's top, so the button's 40dp top padding is
                // what keeps it below the close row.
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    // The purchase click does nothing (the BuyEpisodeDialogAction objects are no-ops).
                    OutlinedButton(
                        onClick = {},
                        modifier = Modifier
                            .padding(top = 40.dp)
                            .fillMaxWidth(),
                        border = BorderStroke(1.dp, magenta),
                        content = BuyEpisodeDialogContents.purchaseSingleEpisodeLabel
                    )
                }
                // Close button at the top end
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top) {
                    // The Row is drawn after the Column, so where the two overlap this icon lies
                    // on top and receives the tap.
                    IconButton(onClick = onDismiss, content = BuyEpisodeDialogContents.closeIcon)
                }
            }
        }
    }
}
