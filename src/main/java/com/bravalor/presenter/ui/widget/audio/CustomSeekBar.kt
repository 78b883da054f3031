package com.bravalor.presenter.ui.widget.audio

import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.smarttoolfactory.slider.ColorfulSlider
import com.smarttoolfactory.slider.MaterialSliderDefaults
import com.smarttoolfactory.slider.SliderBrushColor
import com.bravalor.presenter.ui.theme.lightGray
import com.bravalor.presenter.ui.theme.magenta

@Composable
fun CustomSeekBar(
    modifier: Modifier = Modifier,
    progress: Float = 0.5f,
    isRounded: Boolean = true,
    height: Dp = 3.dp,
    trackColor: Color = lightGray,
    onValueChangedFinished: (Float) -> Unit = {}
) {
    // Lets a tap anywhere on the Box hand focus to the overlaid slider.
    val focusRequester = remember { FocusRequester() }

    // Holds the latest drag value and is read only when the drag finishes. remember has no key, so
    // a new progress does not reset it.
    var position by remember {
        mutableFloatStateOf(progress)
    }

    // 999.dp exceeds half the height of any thin bar, so the corners clamp to a full pill shape.
    Box(
        modifier =
            modifier
                .clip(RoundedCornerShape(if (isRounded) 999.dp else 0.dp))
                .clickable { focusRequester.requestFocus() }
    ) {
        // Draws progress, not the dragged value, so the bar only moves once the caller
        // passes the reported value back in as progress.
        LinearProgressIndicator(
            progress = {
                progress
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(height),
            color = magenta,
            trackColor = trackColor
        )

        // Invisible slider layered over the indicator to handle user input
        ColorfulSlider(
            value = progress,
            onValueChange = { position = it },
            modifier = Modifier
                .padding(0.dp)
                .height(height)
                .alpha(0f)
                .focusable(true)
                .focusRequester(focusRequester),
            onValueChangeFinished = { onValueChangedFinished(position) },
            trackHeight = height,
            thumbRadius = 0.dp,
            colors = MaterialSliderDefaults.materialColors(
                activeTrackColor = SliderBrushColor(color = Color.Transparent),
                inactiveTrackColor = SliderBrushColor(color = lightGray)
            )
        )
    }
}
