/*
 * Shows a modal dialog that lists four fixed playback speeds and a Cancel button, and reports the
 * user's choice through two callbacks. The dialog keeps no state and never closes itself. The
 * caller shows it by composing VideoSpeedPicker and hides it by no longer composing it, typically
 * from inside onSpeedSelected or onCancel. Each speed row passes its own VideoSpeed constant
 * straight to onSpeedSelected. The preview composes the dialog with callbacks that do nothing.
 */
package com.bravalor.presenter.ui.widget.video

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.bravalor.presenter.service.video.VideoSpeed
import com.bravalor.presenter.ui.authentication.components.ReusableButton
import com.bravalor.presenter.ui.theme.background
import com.bravalor.presenter.ui.theme.magenta
import com.bravalor.presenter.ui.theme.magenta2
import com.bravalor.presenter.ui.theme.BravaLorTypography

@Composable
fun VideoSpeedPicker(onCancel: () -> Unit, onSpeedSelected: (VideoSpeed) -> Unit) {
    // The empty onDismissRequest ignores taps outside the dialog, and dismissOnBackPress = false
    // blocks the system back action. Together they leave a speed row or Cancel as the only way to
    // end the picker. Changing either setting would let the user leave the dialog without either
    // callback running.
    Dialog(
        onDismissRequest = { },
        properties = DialogProperties(
            dismissOnBackPress = false
        )
    ) {

        // The background and the border use the same 8dp rounded shape, so the corners of the fill
        // and the outline line up.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = background,
                    shape = RoundedCornerShape(8.dp)
                )
                .border(1.dp, magenta, RoundedCornerShape(8.dp))
                .padding(vertical = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "Playback Speed",
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = BravaLorTypography.headline.copy(magenta2)
            )
            Spacer(modifier = Modifier.height(16.dp))
            // There is a divider above each of the four rows and one more below the last, five in
            // all, so every option is framed top and bottom.
            HorizontalDivider(thickness = 0.5.dp)
            // The label comes from the enum value's toString, so changing that string changes what
            // users read. Because clickable is applied after padding, the tap area is the text box
            // inside the 12dp vertical padding, not the padding itself.
            Text(
                text = VideoSpeed.SPEED0_5X.toString(),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 12.dp)
                    .clickable { onSpeedSelected(VideoSpeed.SPEED0_5X) },
                textAlign = TextAlign.Center,
                style = BravaLorTypography.body.copy(Color.White)
            )
            HorizontalDivider(thickness = 0.5.dp)
            Text(
                text = VideoSpeed.SPEED1X.toString(),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 12.dp)
                    .clickable { onSpeedSelected(VideoSpeed.SPEED1X) },
                textAlign = TextAlign.Center,
                style = BravaLorTypography.body.copy(Color.White)
            )
            HorizontalDivider(thickness = 0.5.dp)
            Text(
                text = VideoSpeed.SPEED1_5X.toString(),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 12.dp)
                    .clickable { onSpeedSelected(VideoSpeed.SPEED1_5X) },
                textAlign = TextAlign.Center,
                style = BravaLorTypography.body.copy(Color.White)
            )
            HorizontalDivider(thickness = 0.5.dp)
            Text(
                text = VideoSpeed.SPEED2X.toString(),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 12.dp)
                    .clickable { onSpeedSelected(VideoSpeed.SPEED2X) },
                textAlign = TextAlign.Center,
                style = BravaLorTypography.body.copy(Color.White)
            )
            HorizontalDivider(thickness = 0.5.dp)
            Spacer(modifier = Modifier.height(16.dp))
            // Cancel only invokes onCancel, and hiding the dialog is left to the caller.
            ReusableButton(
                Modifier.padding(horizontal = 16.dp),
                "Cancel",
                onCancel
            )
        }
    }
}

@Preview
@Composable
fun VideoSpeedPickerPreview() {
    VideoSpeedPicker(
        onCancel = {},
        onSpeedSelected = {}
    )
}
