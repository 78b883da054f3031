/*
 * Shows a modal dialog where the user picks one audio quality from a list and confirms the choice.
 * The choice is held locally, seeded from podcastQualityType and changed by tapping a row or its
 * radio button. It reaches the caller through onOptionSelected only when the confirm button is
 * pressed. The caller controls visibility through showDialog, and back presses and outside taps do
 * not close the dialog, so closing relies on the caller reacting to onClose or onOptionSelected.
 */
package com.bravalor.presenter.ui.listen.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.material3.IconButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.bravalor.models.PodcastQualityType
import com.bravalor.presenter.R
import com.bravalor.presenter.ui.authentication.components.ReusableButton
import com.bravalor.presenter.ui.theme.BravaLorTypography
import com.bravalor.presenter.ui.theme.background
import com.bravalor.presenter.ui.theme.magenta
import com.bravalor.presenter.utils.getNonScaledSp

@Composable
fun ChangeAudioQualityDialog(
    showDialog: Boolean = true,
    podcastQualityType: PodcastQualityType,
    podCastOptions: List<PodcastQualityType>,
    onOptionSelected: (PodcastQualityType) -> Unit,
    onClose: () -> Unit = {}
) {
    // The remember call has no key, so the state keeps its first value even when
    // podcastQualityType changes; the effect below is what pushes a new value into it.
    val selectedQuality = remember { mutableStateOf(podcastQualityType) }

    // Reset the local selection whenever the externally selected quality changes
    LaunchedEffect(podcastQualityType) {
        selectedQuality.value = podcastQualityType
    }

    // Because selectedQuality is remembered outside this branch, hiding the dialog keeps the
    // pending choice, and reopening it shows that choice unless podcastQualityType has changed
    // meanwhile.
    if (showDialog) {
        // The empty onDismissRequest and both false dismiss flags mean the system never closes the
        // dialog by itself; it stays until the caller sets showDialog to false.
        Dialog(
            onDismissRequest = {
            },
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false
            )
        ) {
            // The background and the border use the same 8dp rounded shape so the outline follows
            // the fill, and the padding comes after the border, so the 25dp gap sits inside it.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = background, shape = RoundedCornerShape(8.dp))
                    .border(
                        1.dp,
                        magenta,
                        RoundedCornerShape(8.dp)
                    )
                    .padding(25.dp),
                contentAlignment = Alignment.Center
            ) {
                // The fixed 199dp width also limits the option rows below, since their
                // fillMaxWidth fills this column rather than the whole panel.
                Column(
                    modifier = Modifier.width(199.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = stringResource(id = R.string.podcast_version_text),
                        textAlign = TextAlign.Center,
                        style = BravaLorTypography.header3.copy(
                            color = Color.White,
                            fontSize = 18.getNonScaledSp()
                        )
                    )
                    Spacer(modifier = Modifier.height(20.dp))

                    // One row is drawn per entry, in list order; an empty list leaves only the
                    // title and the button. If the current quality is not equal to any entry, no
                    // radio is checked, yet confirming still sends that quality.
                    podCastOptions.forEach { option ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { selectedQuality.value = option },
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The row's clickable and this onClick set the same state, so tapping
                            // the label or the circle selects the same option.
                            RadioButton(
                                selected = selectedQuality.value == option,
                                onClick = { selectedQuality.value = option },
                                colors = RadioButtonDefaults.colors(
                                    selectedColor = Color.Magenta,
                                    unselectedColor = Color.Gray
                                )
                            )
                            Text(
                                text = option.qualityName,
                                textAlign = TextAlign.Center,
                                style = BravaLorTypography.bodySmall.copy(
                                    color = Color.White,
                                    fontSize = 14.getNonScaledSp()
                                )
                            )
                        }
                    }
                    Spacer(modifier = Modifier.height(20.dp))
                    // This is the only place the caller is notified; it sends the local choice
                    // even when it equals podcastQualityType.
                    ReusableButton(
                        onClick = {
                            onOptionSelected(selectedQuality.value)
                        },
                        text = stringResource(R.string.change_audio_version_text),
                    )
                }
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                // The close icon calls onClose without reporting the pending selection, so a
                // choice not yet confirmed is not passed to the caller.
                IconButton(
                    onClick = { onClose() },
                    content = changeAudioQualityCloseIcon
                )
            }
        }
    }
}
