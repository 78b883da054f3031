/*
 * Draws a thin seek slider whose played part is filled with the theme gradient over a light gray
 * track, with no visible thumb. Its position lives only in local saveable state, starting at the
 * midpoint, and is never passed to or from callers.
 */
package com.bravalor.presenter.ui.listen.composables

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.smarttoolfactory.slider.ColorfulSlider
import com.smarttoolfactory.slider.MaterialSliderDefaults
import com.smarttoolfactory.slider.SliderBrushColor
import com.bravalor.presenter.ui.theme.gradient
import com.bravalor.presenter.ui.theme.lightGray

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SeekBar(modifier: Modifier = Modifier) {

    // rememberSaveable keeps the position across configuration changes; dragging only updates this
    // state.
    val sliderPosition = rememberSaveable {
        mutableFloatStateOf(0.5f)
    }

    // With enforcement off, components that honor this setting are not padded out to the minimum
    // touch target size.
    CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
        // A zero thumbRadius hides the thumb, and the caller's modifier is chained after the zero
        // padding.
        ColorfulSlider(
            modifier = Modifier
                .padding(0.dp)
                .then(modifier),
            colors = MaterialSliderDefaults.materialColors(
                activeTrackColor = SliderBrushColor(brush = gradient),
                inactiveTrackColor = SliderBrushColor(lightGray)
            ),
            trackHeight = 5.dp,
            thumbRadius = 0.dp,
            value = sliderPosition.floatValue,
            onValueChange = {
                sliderPosition.floatValue = it
            }
        )
    }
}
